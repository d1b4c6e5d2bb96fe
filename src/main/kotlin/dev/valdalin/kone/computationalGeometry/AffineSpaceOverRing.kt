package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.contexts.KoneContext

/**
 * Points moved by vectors: a point plus or minus a vector is a point, and a point minus a point is the vector from
 * the second to the first. The JVM names keep these apart from the vector operations once the types are erased.
 */
public interface AffineSpaceOverRing<Number, Vector, Point> : KoneContext {
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("plusPointVector")
    public operator fun Point.plus(other: Vector): Point
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("plusVectorPoint")
    public operator fun Vector.plus(other: Point): Point
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("minusPointVector")
    public operator fun Point.minus(other: Vector): Point
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("minusPointPoint")
    public operator fun Point.minus(other: Point): Vector
}
