package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.rightMultiplyByDoubling
import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.relations.Equality

/**
 * The additive side of the structures: a semigroup under plus.
 */
public interface Semigroup<N> : Equality<N>, KoneContext {
    public operator fun N.plus(other: N): N
}

/**
 * A semigroup with zero. A multiple by an unsigned count is repeated addition, by doubling.
 */
public interface Monoid<N> : Semigroup<N> {
    public val zero: N
    public fun N.isZero(): Boolean = this equalsTo zero
    public fun N.isNotZero(): Boolean = !isZero()

    public operator fun N.times(other: UInt): N = rightMultiplyByDoubling(this, other.toInt(), { zero }) { a, b -> a + b }
    public operator fun N.times(other: ULong): N = rightMultiplyByDoubling(this, other.toLong(), { zero }) { a, b -> a + b }
    public operator fun UInt.times(other: N): N = other * this
    public operator fun ULong.times(other: N): N = other * this
}

/**
 * A monoid with negation. A negative multiple is the multiple of the negation; for Int.MIN_VALUE the negated count
 * reads as the unsigned 2^31 in the doubling routine, which gives the same result.
 */
public interface Group<N> : Monoid<N> {
    public operator fun N.unaryMinus(): N
    public operator fun N.minus(other: N): N

    public operator fun N.times(other: Int): N =
        if (other >= 0) this * other.toUInt() else (-this) * (-other).toUInt()
    public operator fun N.times(other: Long): N =
        if (other >= 0L) this * other.toULong() else (-this) * (-other).toULong()
    public operator fun Int.times(other: N): N = other * this
    public operator fun Long.times(other: N): N = other * this
}
