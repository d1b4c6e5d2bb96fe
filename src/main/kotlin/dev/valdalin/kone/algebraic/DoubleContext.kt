/*
 * Exposes the Kotlin Double type as one shared, stateless structure for the library's generic
 * algebra and relation interfaces. It checks and casts untyped values to Double, compares and
 * orders them, and does field arithmetic on Doubles and on mixed Int, UInt, Long and ULong
 * operands. Nearly every operation defers to the built-in Double operators, so IEEE 754 rules for
 * rounding, infinities and NaN apply. The one exception is Double-by-Double division, which sends
 * a zero divisor to divisionByZero.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.maybe.None
import dev.valdalin.kone.maybe.Some
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.relations.asComparisonResult
import dev.valdalin.kone.relations.reificationException
import kotlin.math.pow

public object DoubleContext: Reification<Double>, Field<Double>, Order<Double>, Hashing<Double> {
    override fun contains(element: Any?): Boolean = element is Double
    /**
     * Only values that are already Double are accepted: an Int such as 1 is not converted and
     * yields None.
     */
    override fun reifyMaybe(element: Any?): Maybe<Double> = if (element is Double) Some(element) else None
    override fun reifyOrNull(element: Any?): Double? = element as? Double
    /**
     * Anything that is not a Double, null included, ends in reificationException.
     */
    override fun reify(element: Any?): Double = element as? Double ?: reificationException()

    override fun Double.compareWith(other: Double): ComparisonResult = compareTo(other).asComparisonResult()
    override val zero: Double = 0.0
    override val one: Double = 1.0

    /**
     * Double-typed == follows IEEE 754, so NaN never equals itself while 0.0 equals -0.0.
     */
    override fun Double.equalsTo(other: Double): Boolean = this == other

    public override fun valueOf(arg: Int): Double = arg.toDouble()
    public override fun valueOf(arg: UInt): Double = arg.toDouble()
    public override fun valueOf(arg: Long): Double = arg.toDouble()
    /**
     * ULong values above 2^53 are rounded to the nearest Double, so conversion may lose low bits.
     */
    public override fun valueOf(arg: ULong): Double = arg.toDouble()

    public override fun Double.plus(other: Int): Double = this + other
    public override fun Double.minus(other: Int): Double = this - other
    public override fun Double.times(other: Int): Double = this * other
    /**
     * Integer divisors are not checked for zero here, so 1.0 / 0 gives Infinity rather than
     * reaching divisionByZero.
     */
    public override fun Double.div(other: Int): Double = this / other
    public override fun Double.plus(other: UInt): Double = this + other.toDouble()
    public override fun Double.minus(other: UInt): Double = this - other.toDouble()
    public override fun Double.times(other: UInt): Double = this * other.toDouble()
    public override fun Double.div(other: UInt): Double = this / other.toDouble()
    public override fun Double.plus(other: Long): Double = this + other
    public override fun Double.minus(other: Long): Double = this - other
    public override fun Double.times(other: Long): Double = this * other
    public override fun Double.div(other: Long): Double = this / other
    public override fun Double.plus(other: ULong): Double = this + other.toDouble()
    public override fun Double.minus(other: ULong): Double = this - other.toDouble()
    public override fun Double.times(other: ULong): Double = this * other.toDouble()
    public override fun Double.div(other: ULong): Double = this / other.toDouble()

    public override fun Int.plus(other: Double): Double = this + other
    public override fun Int.minus(other: Double): Double = this - other
    public override fun Int.times(other: Double): Double = this * other
    public override fun Int.div(other: Double): Double = this / other
    public override fun UInt.plus(other: Double): Double = this.toDouble() + other
    public override fun UInt.minus(other: Double): Double = this.toDouble() - other
    public override fun UInt.times(other: Double): Double = this.toDouble() * other
    public override fun UInt.div(other: Double): Double = this.toDouble() / other
    public override fun Long.plus(other: Double): Double = this + other
    public override fun Long.minus(other: Double): Double = this - other
    public override fun Long.times(other: Double): Double = this * other
    public override fun Long.div(other: Double): Double = this / other
    public override fun ULong.plus(other: Double): Double = this.toDouble() + other
    public override fun ULong.minus(other: Double): Double = this.toDouble() - other
    public override fun ULong.times(other: Double): Double = this.toDouble() * other
    public override fun ULong.div(other: Double): Double = this.toDouble() / other

    public override fun Double.unaryMinus(): Double = -this
    public override fun Double.plus(other: Double): Double = this + other
    public override fun Double.minus(other: Double): Double = this - other
    public override fun Double.times(other: Double): Double = this * other
    public override fun Double.div(other: Double): Double {
        // The check is also true for -0.0, so both signed zeros are rejected, while a NaN divisor
        // passes through and yields NaN.
        if (other == 0.0) divisionByZero()
        else return this / other
    }

    /**
     * Exponents are converted to Double before pow, so an exponent of zero gives 1.0 for any base,
     * NaN included.
     */
    public override fun Double.power(exponent: UInt): Double = this.pow(exponent.toDouble())
    public override fun Double.power(exponent: ULong): Double = this.pow(exponent.toDouble())
    /**
     * Negative Int exponents go straight to pow, so 2.0.power(-2) is 0.25.
     */
    public override fun Double.power(exponent: Int): Double = this.pow(exponent.toDouble())
    /**
     * For example, 2.0.power(-3L) computes 1.0 / 8.0 = 0.125. The exponent is converted to Double
     * before it is negated, so Long.MIN_VALUE does not overflow.
     */
    public override fun Double.power(exponent: Long): Double =
        if (exponent >= 0L) this.pow(exponent.toDouble())
        // Negative exponent: reciprocal of the positive power
        else 1.0 / this.pow(-exponent.toDouble())

    override fun toString(): String = "DoubleContext"
    /**
     * A fixed hash stays consistent with equals, which matches only this single object.
     */
    override fun hashCode(): Int = 544628514
    override fun equals(other: Any?): Boolean = other is DoubleContext
}
