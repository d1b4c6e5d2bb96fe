/*
 * Field of rationals with big integer parts. Every result is built through BigLongRational.from,
 * so it comes back reduced with the sign on the numerator. Order compares a/b with c/d through
 * a·d and c·b, which is valid because denominators are positive.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.maybe.None
import dev.valdalin.kone.maybe.Some
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.relations.reificationException

public object BigLongRationalContext : Reification<BigLongRational>, Field<BigLongRational>, Order<BigLongRational>, Hashing<BigLongRational> {
    override fun contains(element: Any?): Boolean = element is BigLongRational
    override fun reifyMaybe(element: Any?): Maybe<BigLongRational> = if (element is BigLongRational) Some(element) else None
    override fun reifyOrNull(element: Any?): BigLongRational? = element as? BigLongRational
    override fun reify(element: Any?): BigLongRational = element as? BigLongRational ?: reificationException()

    override val zero: BigLongRational = BigLongRational.from(BigLongContext.zero)
    override val one: BigLongRational = BigLongRational.from(BigLongContext.one)

    override fun valueOf(arg: Int): BigLongRational = BigLongRational.from(BigLongContext.valueOf(arg))
    override fun valueOf(arg: UInt): BigLongRational = BigLongRational.from(BigLongContext.valueOf(arg))
    override fun valueOf(arg: Long): BigLongRational = BigLongRational.from(BigLongContext.valueOf(arg))
    override fun valueOf(arg: ULong): BigLongRational = BigLongRational.from(BigLongContext.valueOf(arg))

    override fun BigLongRational.compareWith(other: BigLongRational): ComparisonResult = BigLongContext {
        (numerator * valueOf(other.denominator)).compareWith(other.numerator * valueOf(denominator))
    }

    override fun BigLongRational.unaryMinus(): BigLongRational = BigLongContext { BigLongRational.from(-numerator, denominator) }
    override fun BigLongRational.plus(other: BigLongRational): BigLongRational = BigLongContext {
        BigLongRational.from(
            numerator * valueOf(other.denominator) + other.numerator * valueOf(denominator),
            UBigLongContext { denominator * other.denominator },
        )
    }
    override fun BigLongRational.minus(other: BigLongRational): BigLongRational = this + -other
    override fun BigLongRational.times(other: BigLongRational): BigLongRational = BigLongContext {
        BigLongRational.from(numerator * other.numerator, UBigLongContext { denominator * other.denominator })
    }
    /**
     * The divisor's sign moves to the numerator, since the denominator is unsigned; a zero divisor
     * gives a zero denominator, which from refuses.
     */
    override fun BigLongRational.div(other: BigLongRational): BigLongRational = BigLongContext {
        val signedDenominator = if (other.numerator.sign == Sign.Negative) -valueOf(other.denominator) else valueOf(other.denominator)
        BigLongRational.from(numerator * signedDenominator, UBigLongContext { denominator * other.numerator.absoluteValue })
    }
}
