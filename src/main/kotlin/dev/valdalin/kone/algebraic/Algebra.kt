@file:Suppress("INAPPLICABLE_JVM_NAME")

package dev.valdalin.kone.algebraic

/**
 * A ring of vectors over numbers, with the operations that mix a vector and a number. N and V
 * both erase to Object on the JVM, so the mixed operations carry explicit JVM names.
 */
public interface Algebra<N, V> : Ring<V> {
    @JvmName("plusVectorNumber")
    public operator fun V.plus(other: N): V
    @JvmName("minusVectorNumber")
    public operator fun V.minus(other: N): V
    @JvmName("timesVectorNumber")
    public operator fun V.times(other: N): V

    @JvmName("plusNumberVector")
    public operator fun N.plus(other: V): V
    @JvmName("minusNumberVector")
    public operator fun N.minus(other: V): V
    @JvmName("timesNumberVector")
    public operator fun N.times(other: V): V

    public fun power(base: V, exponent: UInt): V
    public fun power(base: V, exponent: ULong): V

    public companion object
}
