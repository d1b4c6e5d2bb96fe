/*
 * Ring of signed big integers. Each operation works on the magnitudes through UBigLongContext and
 * then sets the sign. Division truncates toward zero: the quotient is negative when exactly one
 * operand is, and the remainder takes the dividend's sign, as Kotlin's / and % do.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Order

/**
 * Every value this object builds passes through signed, so a zero magnitude always ends up with
 * Sign.Zero.
 */
public object BigLongContext : EuclideanRing<BigLong>, Order<BigLong> {
    override val zero: BigLong = BigLong(Sign.Zero, UBigLongContext.zero)
    override val one: BigLong = valueOf(UBigLongContext.one)

    public fun valueOf(arg: UBigLong): BigLong = signed(false, arg)
    override fun valueOf(arg: UInt): BigLong = valueOf(UBigLongContext.valueOf(arg))
    override fun valueOf(arg: ULong): BigLong = valueOf(UBigLongContext.valueOf(arg))
    override fun valueOf(arg: Int): BigLong = valueOf(arg.toLong())
    /**
     * For Long.MIN_VALUE, -arg overflows back to Long.MIN_VALUE, but toULong then reads it as
     * 2^63, which is the correct magnitude.
     */
    override fun valueOf(arg: Long): BigLong = signed(arg < 0, UBigLongContext.valueOf(if (arg < 0) (-arg).toULong() else arg.toULong()))

    override fun BigLong.compareWith(other: BigLong): ComparisonResult = when {
        // Values with different signs are ordered by their sign alone.
        sign != other.sign -> if (sign.toSignInt() < other.sign.toSignInt()) ComparisonResult.Less else ComparisonResult.Greater
        // When both values are negative, the larger magnitude is the smaller number, so the
        // magnitudes are compared in swapped order: −5 against −3 compares 3 with 5 and gives
        // Less.
        sign == Sign.Negative -> UBigLongContext { other.absoluteValue.compareWith(absoluteValue) }
        else -> UBigLongContext { absoluteValue.compareWith(other.absoluteValue) }
    }

    /**
     * Only a positive value becomes negative. A negative or zero value passes false; zero stays
     * zero because signed checks the magnitude.
     */
    override fun BigLong.unaryMinus(): BigLong = signed(sign == Sign.Positive, absoluteValue)
    override fun BigLong.plus(other: BigLong): BigLong = UBigLongContext {
        when {
            sign == Sign.Zero -> other
            // With equal signs, or a zero right operand, the magnitudes add and the left operand's
            // sign is kept.
            other.sign == Sign.Zero || sign == other.sign -> signed(sign == Sign.Negative, absoluteValue + other.absoluteValue)
            // With opposite signs, the smaller magnitude is subtracted from the larger and the
            // larger one's sign is kept: 3 + (−7) gives 7 − 3 = 4 with the negative sign, so −4.
            absoluteValue.compareWith(other.absoluteValue) == ComparisonResult.Less ->
                signed(other.sign == Sign.Negative, other.absoluteValue.minusNotLarger(absoluteValue))
            else -> signed(sign == Sign.Negative, absoluteValue.minusNotLarger(other.absoluteValue))
        }
    }
    override fun BigLong.minus(other: BigLong): BigLong = this + -other
    override fun BigLong.times(other: BigLong): BigLong =
        signed(isNegativeProduct(sign, other.sign), UBigLongContext { absoluteValue * other.absoluteValue })

    override fun BigLong.divrem(other: BigLong): EuclideanDivisionResult<BigLong> {
        // Both results come from dividing the magnitudes. For example, −7 divided by 2 gives 3
        // remainder 1, which become the quotient −3 and the remainder −1.
        val (quotient, remainder) = UBigLongContext { absoluteValue.divrem(other.absoluteValue) }
        return EuclideanDivisionResult(signed(isNegativeProduct(sign, other.sign), quotient), signed(sign == Sign.Negative, remainder))
    }
    override fun BigLong.div(other: BigLong): BigLong = divrem(other).quotient
    override fun BigLong.rem(other: BigLong): BigLong = divrem(other).remainder
    public operator fun BigLong.div(other: UBigLong): BigLong = div(valueOf(other))

    private fun isNegativeProduct(first: Sign, second: Sign): Boolean =
        (first == Sign.Negative) != (second == Sign.Negative)
    private fun signed(negative: Boolean, magnitude: UBigLong): BigLong = when {
        UBigLongContext { magnitude.isZero } -> BigLong(Sign.Zero, magnitude)
        negative -> BigLong(Sign.Negative, magnitude)
        else -> BigLong(Sign.Positive, magnitude)
    }
}
