package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.relations.Equality

/**
 * A module of vectors over the ring of [Number]s with an inner product [dot]. The member extensions are used with the
 * space in scope. The JVM names keep apart the members that erase alike.
 */
public interface EuclideanVectorSpaceOverRing<Number, Vector> : Equality<Vector>, KoneContext {
    public val zero: Vector
    public fun Vector.isZero(): Boolean
    public fun Vector.isNotZero(): Boolean

    public operator fun Vector.times(other: UInt): Vector
    public operator fun Vector.times(other: Int): Vector
    public operator fun Vector.times(other: Long): Vector
    public operator fun Vector.times(other: ULong): Vector
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("timesVectorNumber")
    public operator fun Vector.times(other: Number): Vector
    public operator fun Int.times(other: Vector): Vector
    public operator fun UInt.times(other: Vector): Vector
    public operator fun Long.times(other: Vector): Vector
    public operator fun ULong.times(other: Vector): Vector
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("timesNumberVector")
    public operator fun Number.times(other: Vector): Vector

    public operator fun Vector.unaryMinus(): Vector
    public operator fun Vector.plus(other: Vector): Vector
    public operator fun Vector.minus(other: Vector): Vector

    public infix fun Vector.dot(other: Vector): Number

    /**
     * The two-argument form of [dot].
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("dotOf")
    public fun dot(first: Vector, second: Vector): Number = first.dot(second)
}
