/*
 * Gives UShort a single shared set of semiring, Euclidean division, power, order and hashing
 * operations, and checks whether arbitrary values are UShort. Each operation widens its operands
 * to UInt or ULong, computes there, and truncates the result back to 16 bits. Division, quotient
 * and remainder reject a zero divisor before dividing. Both power overloads delegate to
 * squaringPower, and the pow extensions route through them.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.squaringPower
import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.maybe.None
import dev.valdalin.kone.maybe.Some
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.relations.asComparisonResult
import dev.valdalin.kone.relations.reificationException

public data object UShortContext :
    Reification<UShort>,
    EuclideanSemiring<UShort>,
    ExtendedSemiring<UShort>,
    Order<UShort>,
    Hashing<UShort>
{
    override fun contains(element: Any?): Boolean = element is UShort
    override fun reifyMaybe(element: Any?): Maybe<UShort> = if (element is UShort) Some(element) else None
    override fun reifyOrNull(element: Any?): UShort? = element as? UShort
    /**
     * A non-UShort argument, including null, makes the safe cast yield null, so
     * reificationException() supplies the result.
     */
    override fun reify(element: Any?): UShort = element as? UShort ?: reificationException()

    override val zero: UShort = 0u
    override val one: UShort = 1u

    // Arithmetic is done in UInt/ULong and truncated back, so results wrap modulo 2^16.
    override inline fun valueOf(arg: UInt): UShort = arg.toUShort()
    /**
     * Truncation keeps the low 16 bits, e.g. valueOf(70000uL) gives 4464.
     */
    override inline fun valueOf(arg: ULong): UShort = arg.toUShort()
    override inline fun UShort.plus(other: UInt): UShort = (this.toUInt() + other).toUShort()
    override inline fun UShort.times(other: UInt): UShort = (this.toUInt() * other).toUShort()
    override inline fun UShort.plus(other: ULong): UShort = (this.toULong() + other).toUShort()
    override inline fun UShort.times(other: ULong): UShort = (this.toULong() * other).toUShort()
    override inline fun UInt.plus(other: UShort): UShort = (this + other.toUInt()).toUShort()
    override inline fun UInt.times(other: UShort): UShort = (this * other.toUInt()).toUShort()
    override inline fun ULong.plus(other: UShort): UShort = (this + other.toULong()).toUShort()
    override inline fun ULong.times(other: UShort): UShort = (this * other.toULong()).toUShort()
    override fun UShort.plus(other: UShort): UShort = (this.toUInt() + other.toUInt()).toUShort()
    /**
     * Subtraction underflows in UInt and is then truncated, so 1u minus 2u yields 4294967295 in
     * UInt and 65535 as UShort.
     */
    override fun UShort.minus(other: UShort): UShort = (this.toUInt() - other.toUInt()).toUShort()
    /**
     * The product is formed in UInt, which cannot overflow for two 16-bit operands, e.g. 300 times
     * 300 is 90000, truncated to 24464.
     */
    override fun UShort.times(other: UShort): UShort = (this.toUInt() * other.toUInt()).toUShort()
    /**
     * Both operands are unsigned, so the remainder is always below the divisor, e.g. 17 divrem 5
     * gives quotient 3 and remainder 2.
     */
    override fun UShort.divrem(other: UShort): EuclideanDivisionResult<UShort> =
        if (other != zero)
            EuclideanDivisionResult((this.toUInt() / other.toUInt()).toUShort(), (this.toUInt() % other.toUInt()).toUShort())
        else
            divisionByZero()
    override fun UShort.div(other: UShort): UShort =
        if (other != zero)
            (this.toUInt() / other.toUInt()).toUShort()
        else
            divisionByZero()
    override fun UShort.rem(other: UShort): UShort =
        if (other != zero)
            (this.toUInt() % other.toUInt()).toUShort()
        else
            divisionByZero()

    override fun power(base: UShort, exponent: UInt): UShort = squaringPower(base, exponent)
    override fun power(base: UShort, exponent: ULong): UShort = squaringPower(base, exponent)
    override fun UShort.pow(exponent: UInt): UShort = power(this, exponent)
    override fun UShort.pow(exponent: ULong): UShort = power(this, exponent)

    /**
     * UShort.compareTo orders values as unsigned, so 65535 ranks above 1; its Int result is passed
     * to asComparisonResult.
     */
    override fun UShort.compareWith(other: UShort): ComparisonResult =
        asComparisonResult(this.compareTo(other))
}
