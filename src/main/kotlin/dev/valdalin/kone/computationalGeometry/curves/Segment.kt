package dev.valdalin.kone.computationalGeometry.curves

import dev.valdalin.kone.computationalGeometry.AffineSpaceOverRing
import dev.valdalin.kone.computationalGeometry.pointPlusVector
import dev.valdalin.kone.computationalGeometry.vectorMinusPoint
import kotlinx.serialization.Serializable

/**
 * A segment defined by a starting point and a direction vector.
 *
 * Mathematically: { start + k · direction | 0 ≤ k ≤ 1 }.
 */
@Serializable
public data class Segment<out Vector, out Point>(
    val start: Point,
    val direction: Vector,
) {
    public companion object
}

/**
 * The ending point of this segment.
 */
context(_: AffineSpaceOverRing<*, Vector, Point>)
/**
 * Computed on every access rather than stored, so it always matches start and direction.
 */
public val <Vector, Point> Segment<Vector, Point>.end: Point
    get() = pointPlusVector(
        startPoint = start,
        vector = direction
    )

/**
 * Creates a segment starting at [start] and ending at [end].
 */
context(_: AffineSpaceOverRing<*, Vector, Point>)
/**
 * Stores end minus start, so the end getter returns start plus that difference; equal ends give a
 * zero direction.
 */
public fun <Vector, Point> Segment.Companion.fromEnds(
    start: Point,
    end: Point,
): Segment<Vector, Point> = Segment(
    start = start,
    direction = vectorMinusPoint(
        minuend = end,
        subtrahend = start
    )
)
