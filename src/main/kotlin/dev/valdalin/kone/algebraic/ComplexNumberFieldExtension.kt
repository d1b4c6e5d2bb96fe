/*
 * Implements complex arithmetic over any Field<Number> by storing each value as a pair (realPart,
 * imaginaryPart) and handing every operation on a part to the wrapped numberField, entered with
 * with(numberField) so that its operator extensions resolve on the parts. Integer and Number
 * operands act as purely real values: addition and subtraction change only the real part, while
 * multiplication and division scale both parts. Division by a complex value goes through the
 * divisor's squared norm a²+b², computed in numberField, so a zero divisor reaches numberField's
 * own division and behaves however that field does. The only state is the field reference and two
 * constants built from it at construction.
 */
package dev.valdalin.kone.algebraic

/**
 * Embeds the base field by sending a number n to (n, 0). The multiplication rule below gives
 * (0,1)·(0,1) = (−1, 0), so the second part behaves as a square root of −1.
 */
internal class ComplexNumberFieldExtension<Number>(
    private val numberField: Field<Number>
): FieldExtension<Number, ComplexNumber<Number>> {
    /**
     * Both constants are built once, from numberField.zero and numberField.one, so they always
     * match the base field's own constants.
     */
    override val zero: ComplexNumber<Number> = ComplexNumber(numberField.zero, numberField.zero)
    override val one: ComplexNumber<Number> = ComplexNumber(numberField.one, numberField.zero)
    
    /**
     * A value is zero only when both parts are zero, so (0, 1) is not zero.
     */
    override fun ComplexNumber<Number>.isZero(): Boolean =
        with(numberField) {
            realPart.isZero() && imaginaryPart.isZero()
        }
    
    /**
     * The imaginary part must also be zero, so (1, 1) is not one.
     */
    override fun ComplexNumber<Number>.isOne(): Boolean =
        with(numberField) {
            realPart.isOne() && imaginaryPart.isZero()
        }
    
    /**
     * Every integer conversion becomes a real value with a zero imaginary part, so valueOf(3)
     * gives (3, 0).
     */
    override fun valueOf(arg: UInt): ComplexNumber<Number> = ComplexNumber(numberField.valueOf(arg), numberField.zero)
    override fun valueOf(arg: Int): ComplexNumber<Number> = ComplexNumber(numberField.valueOf(arg), numberField.zero)
    override fun valueOf(arg: ULong): ComplexNumber<Number> = ComplexNumber(numberField.valueOf(arg), numberField.zero)
    override fun valueOf(arg: Long): ComplexNumber<Number> = ComplexNumber(numberField.valueOf(arg), numberField.zero)
    /**
     * A base-field element is wrapped as it is, with no conversion.
     */
    override fun valueOf(arg: Number): ComplexNumber<Number> = ComplexNumber(arg, numberField.zero)
    
    /**
     * From here to the Long overloads, an integer on the right is a real scalar. For example,
     * (2,5)+3 = (5,5) and (2,5)·3 = (6,15). These overloads rely on numberField having mixed
     * operators for each integer type.
     */
    override fun ComplexNumber<Number>.plus(other: UInt): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart + other, imaginaryPart) }
    override fun ComplexNumber<Number>.minus(other: UInt): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart - other, imaginaryPart) }
    override fun ComplexNumber<Number>.times(other: UInt): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart * other, imaginaryPart * other) }
    /**
     * Each part is divided separately, so dividing by zero is left to numberField's division by an
     * integer.
     */
    override fun ComplexNumber<Number>.div(other: UInt): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart / other, imaginaryPart / other) }
    override fun ComplexNumber<Number>.plus(other: Int): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart + other, imaginaryPart) }
    override fun ComplexNumber<Number>.minus(other: Int): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart - other, imaginaryPart) }
    override fun ComplexNumber<Number>.times(other: Int): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart * other, imaginaryPart * other) }
    override fun ComplexNumber<Number>.div(other: Int): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart / other, imaginaryPart / other) }
    override fun ComplexNumber<Number>.plus(other: ULong): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart + other, imaginaryPart) }
    override fun ComplexNumber<Number>.minus(other: ULong): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart - other, imaginaryPart) }
    override fun ComplexNumber<Number>.times(other: ULong): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart * other, imaginaryPart * other) }
    override fun ComplexNumber<Number>.div(other: ULong): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart / other, imaginaryPart / other) }
    override fun ComplexNumber<Number>.plus(other: Long): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart + other, imaginaryPart) }
    override fun ComplexNumber<Number>.minus(other: Long): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart - other, imaginaryPart) }
    override fun ComplexNumber<Number>.times(other: Long): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart * other, imaginaryPart * other) }
    override fun ComplexNumber<Number>.div(other: Long): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart / other, imaginaryPart / other) }
    
    /**
     * A base-field element follows the same rules as an integer operand: plus and minus move only
     * the real part, times and div scale both parts.
     */
    override fun ComplexNumber<Number>.plusVectorNumber(other: Number): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart + other, imaginaryPart) }
    override fun ComplexNumber<Number>.minusVectorNumber(other: Number): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart - other, imaginaryPart) }
    override fun ComplexNumber<Number>.timesVectorNumber(other: Number): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart * other, imaginaryPart * other) }
    override fun ComplexNumber<Number>.divVectorNumber(other: Number): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart / other, imaginaryPart / other) }
    
    /**
     * With the integer on the left, subtraction must negate the imaginary part, because n − (a+bi)
     * = (n−a) − bi. For example, 3 − (1+2i) = 2 − 2i.
     */
    override fun UInt.plus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@plus + other.realPart, other.imaginaryPart) }
    override fun UInt.minus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@minus - other.realPart, -other.imaginaryPart) }
    override fun UInt.times(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@times * other.realPart, this@times * other.imaginaryPart) }
    // Multiplies the conjugate of `other` by this value divided by the squared norm of `other`.
    override fun UInt.div(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) {
        // Worked case: 5 / (1+2i) has norm 1+4 = 5 and multiplier 5/5 = 1, which gives (1, −2).
        // Check: (1−2i)(1+2i) = 5. If both parts of other are zero, the norm is zero and the
        // division here is numberField's division by zero.
        val commonMultiplier = this@div / (other.realPart * other.realPart + other.imaginaryPart * other.imaginaryPart)
        ComplexNumber(other.realPart *  commonMultiplier, -other.imaginaryPart * commonMultiplier)
    }
    
    override fun Int.plus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@plus + other.realPart, other.imaginaryPart) }
    override fun Int.minus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@minus - other.realPart, -other.imaginaryPart) }
    override fun Int.times(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@times * other.realPart, this@times * other.imaginaryPart) }
    /**
     * Uses the same conjugate-over-norm formula as the UInt version, with the Int value as the
     * numerator.
     */
    override fun Int.div(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) {
        val commonMultiplier = this@div / (other.realPart * other.realPart + other.imaginaryPart * other.imaginaryPart)
        ComplexNumber(other.realPart *  commonMultiplier, -other.imaginaryPart * commonMultiplier)
    }
    
    override fun ULong.plus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@plus + other.realPart, other.imaginaryPart) }
    override fun ULong.minus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@minus - other.realPart, -other.imaginaryPart) }
    override fun ULong.times(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@times * other.realPart, this@times * other.imaginaryPart) }
    /**
     * Uses the same conjugate-over-norm formula, with the ULong value as the numerator.
     */
    override fun ULong.div(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) {
        val commonMultiplier = this@div / (other.realPart * other.realPart + other.imaginaryPart * other.imaginaryPart)
        ComplexNumber(other.realPart *  commonMultiplier, -other.imaginaryPart * commonMultiplier)
    }
    
    override fun Long.plus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@plus + other.realPart, other.imaginaryPart) }
    override fun Long.minus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@minus - other.realPart, -other.imaginaryPart) }
    override fun Long.times(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@times * other.realPart, this@times * other.imaginaryPart) }
    /**
     * Uses the same conjugate-over-norm formula, with the Long value as the numerator.
     */
    override fun Long.div(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) {
        val commonMultiplier = this@div / (other.realPart * other.realPart + other.imaginaryPart * other.imaginaryPart)
        ComplexNumber(other.realPart *  commonMultiplier, -other.imaginaryPart * commonMultiplier)
    }
    
    /**
     * A base-field element on the left behaves like an integer on the left, including the negated
     * imaginary part in minusNumberVector.
     */
    override fun Number.plusNumberVector(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@plusNumberVector + other.realPart, other.imaginaryPart) }
    override fun Number.minusNumberVector(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@minusNumberVector - other.realPart, -other.imaginaryPart) }
    override fun Number.timesNumberVector(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(this@timesNumberVector * other.realPart, this@timesNumberVector * other.imaginaryPart) }
    /**
     * The same formula applies here: (n/(c²+d²))·(c − di), with its numerator taken from the base
     * field.
     */
    override fun Number.divNumberVector(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) {
        val commonMultiplier = this@divNumberVector / (other.realPart * other.realPart + other.imaginaryPart * other.imaginaryPart)
        ComplexNumber(other.realPart *  commonMultiplier, -other.imaginaryPart * commonMultiplier)
    }

    /**
     * Negates both parts. Together with plus, this makes minus match adding the negation.
     */
    override fun ComplexNumber<Number>.unaryMinus(): ComplexNumber<Number> = with(numberField) { ComplexNumber(-realPart, -imaginaryPart) }
    override fun ComplexNumber<Number>.plus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart + other.realPart, imaginaryPart + other.imaginaryPart) }
    override fun ComplexNumber<Number>.minus(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) { ComplexNumber(realPart - other.realPart, imaginaryPart - other.imaginaryPart) }
    /**
     * Uses (a+bi)(c+di) = (ac−bd) + (ad+bc)i. For example, (1+2i)(3+4i) = (3−8) + (4+6)i = −5+10i.
     */
    override fun ComplexNumber<Number>.times(other: ComplexNumber<Number>): ComplexNumber<Number> =
        with(numberField) {
            ComplexNumber(
                realPart * other.realPart - imaginaryPart * other.imaginaryPart,
                realPart * other.imaginaryPart + imaginaryPart * other.realPart,
            )
        }
    /**
     * The reciprocal is the conjugate divided by the squared norm. For example, 1/(3+4i) has norm
     * 9+16 = 25 and gives (3/25, −4/25). A zero value makes the norm zero, which passes
     * numberField's division by zero through.
     */
    override fun ComplexNumber<Number>.reciprocal(): ComplexNumber<Number> = with(numberField) {
        val commonMultiplier = realPart * realPart + imaginaryPart * imaginaryPart
        ComplexNumber(realPart / commonMultiplier, -imaginaryPart / commonMultiplier)
    }
    /**
     * Multiplies by the divisor's conjugate and divides by its norm in one step: ((ac+bd) +
     * (bc−ad)i)/(c²+d²). For example, (−5+10i)/(3+4i) has norm 25, real part (−15+40)/25 = 1 and
     * imaginary part (30+20)/25 = 2. The result, 1+2i, undoes the times example above.
     */
    override fun ComplexNumber<Number>.div(other: ComplexNumber<Number>): ComplexNumber<Number> = with(numberField) {
        val commonMultiplier = other.realPart * other.realPart + other.imaginaryPart * other.imaginaryPart
        ComplexNumber(
            (realPart * other.realPart + imaginaryPart * other.imaginaryPart) / commonMultiplier,
            (imaginaryPart * other.realPart - realPart * other.imaginaryPart) / commonMultiplier,
        )
    }
}
