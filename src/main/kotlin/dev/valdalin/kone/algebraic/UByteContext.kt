/*
 * Gives UByte values a semiring with Euclidean division, an order, hashing and checks for
 * membership and conversion. Sums, products and differences widen to UInt or ULong, then cut back
 * with toUByte, so every result wraps modulo 256. Powers go through squaringPower, and the pow
 * extensions call power. Division, remainder and divrem first reject a zero divisor through
 * divisionByZero, then divide the widened values.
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

@OptIn(UnsafeKoneApi::class)
public data object UByteContext : Reification<UByte>, EuclideanSemiring<UByte>, ExtendedSemiring<UByte>, Order<UByte>, Hashing<UByte> {

    override fun contains(element: Any?): Boolean = when (element) {
        is UByte -> true
        else -> false
    }
    override fun reifyMaybe(element: Any?): Maybe<UByte> = when (element) {
        is UByte -> Some(element)
        else -> None
    }
    override fun reifyOrNull(element: Any?): UByte? = when (element) {
        is UByte -> element
        else -> null
    }
    /**
     * A null or non-UByte input goes to reificationException instead of giving null as in
     * reifyOrNull.
     */
    override fun reify(element: Any?): UByte = element as? UByte ?: reificationException()

    /**
     * Uses UByte's unsigned compareTo, so 200u ranks above 100u.
     */
    override fun UByte.compareWith(other: UByte): ComparisonResult = this.compareTo(other).asComparisonResult()

    override val zero: UByte get() = 0u

    override val one: UByte get() = 1u

    override fun power(base: UByte, exponent: UInt): UByte = squaringPower(base, exponent)
    override fun power(base: UByte, exponent: ULong): UByte = squaringPower(base, exponent)

    override fun UByte.pow(exponent: UInt): UByte = power(this, exponent)
    override fun UByte.pow(exponent: ULong): UByte = power(this, exponent)

    /**
     * Truncation wraps the sum, so 200u + 100u gives 300, which becomes 44.
     */
    override operator fun UByte.plus(other: UByte): UByte = (this.toUInt() + other.toUInt()).toUByte()

    override operator fun UByte.plus(other: UInt): UByte = (this.toUInt() + other).toUByte()

    override operator fun UInt.plus(other: UByte): UByte = (this + other.toUInt()).toUByte()

    /**
     * Only the low 8 bits survive even if the ULong sum wraps, because 2^64 is a multiple of 256.
     */
    override operator fun UByte.plus(other: ULong): UByte = (this.toULong() + other).toUByte()

    override operator fun ULong.plus(other: UByte): UByte = (this + other.toULong()).toUByte()

    /**
     * Products wrap too, so 16u * 16u gives 256, which becomes 0.
     */
    override operator fun UByte.times(other: UByte): UByte = (this.toUInt() * other.toUInt()).toUByte()

    override operator fun UByte.times(other: UInt): UByte = (this.toUInt() * other).toUByte()

    override operator fun UInt.times(other: UByte): UByte = (this * other.toUInt()).toUByte()

    override operator fun UByte.times(other: ULong): UByte = (this.toULong() * other).toUByte()

    override operator fun ULong.times(other: UByte): UByte = (this * other.toULong()).toUByte()

    /**
     * UInt subtraction wraps, and truncation keeps the low byte, so 3u - 5u yields 254.
     */
    override operator fun UByte.minus(other: UByte): UByte = (this.toUInt() - other.toUInt()).toUByte()

    /**
     * Only the low 8 bits of the argument are kept, so 300u becomes 44.
     */
    override fun valueOf(arg: UInt): UByte = arg.toUByte()
    override fun valueOf(arg: ULong): UByte = arg.toUByte()
    override operator fun UByte.div(other: UByte): UByte {
        if (other == zero)
            divisionByZero()
        // A quotient of two UByte values never exceeds 255, so toUByte here loses nothing.
        return (this.toUInt() / other.toUInt()).toUByte()
    }

    override fun UByte.divrem(other: UByte): EuclideanDivisionResult<UByte> {
        if (other == zero)
            divisionByZero()
        // Quotient and remainder come from the same widened operands, so 17u divrem 5u gives (3,
        // 2).
        return EuclideanDivisionResult((this.toUInt() / other.toUInt()).toUByte(), (this.toUInt() % other.toUInt()).toUByte())
    }

    override operator fun UByte.rem(other: UByte): UByte {
        if (other == zero)
            divisionByZero()
        return (this.toUInt() % other.toUInt()).toUByte()
    }
}
