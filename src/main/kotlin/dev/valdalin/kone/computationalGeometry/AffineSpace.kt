/*
 * Top-level forms of the affine operations that take the space from the context, so callers need
 * not enter it with with.
 */
package dev.valdalin.kone.computationalGeometry

context(space: AffineSpaceOverRing<*, Vector, Point>)
public fun <Vector, Point> pointPlusVector(startPoint: Point, vector: Vector): Point =
    with(space) { startPoint + vector }

context(space: AffineSpaceOverRing<*, Vector, Point>)
/**
 * The vector from [subtrahend] to [minuend].
 */
public fun <Vector, Point> vectorMinusPoint(minuend: Point, subtrahend: Point): Vector =
    with(space) { minuend - subtrahend }
