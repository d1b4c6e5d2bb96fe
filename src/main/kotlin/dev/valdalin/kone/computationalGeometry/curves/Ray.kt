package dev.valdalin.kone.computationalGeometry.curves

import dev.valdalin.kone.computationalGeometry.AffineSpaceOverRing
import dev.valdalin.kone.computationalGeometry.vectorMinusPoint
import kotlinx.serialization.Serializable

/**
 * A ray (or half-line) defined by a starting point and a direction vector.
 *
 * Mathematically: { start + k · direction | k ≥ 0 }.
 */
@Serializable
public data class Ray<out Vector, out Point>(
    val start: Point,
    val direction: Vector,
) {
    public companion object
}

/**
 * Creates a ray starting at [start] and passing through [end].
 */
context(_: AffineSpaceOverRing<*, Vector, Point>)
/**
 * Direction is end minus start, so end is reached at k = 1; equal points give a zero direction and
 * the ray reduces to its start.
 */
public fun <Vector, Point> Ray.Companion.byTwoPoints(
    start: Point,
    end: Point,
): Ray<Vector, Point> = Ray(
    start = start,
    direction = vectorMinusPoint(
        minuend = end,
        subtrahend = start
    )
)
