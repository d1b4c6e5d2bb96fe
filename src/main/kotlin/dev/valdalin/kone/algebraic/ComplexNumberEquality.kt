/*
 * Decides equality of complex numbers componentwise through the supplied number equality.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.relations.Equality

internal class ComplexNumberEquality<Number: Any>(
    private val numberEquality: Equality<Number>,
) : Equality<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.equalsTo(other: ComplexNumber<Number>): Boolean =
        with(numberEquality) {
            // The && skips comparing imaginary parts once the real parts differ.
            realPart.equalsTo(other.realPart) &&
                    imaginaryPart.equalsTo(other.imaginaryPart)
        }
}
