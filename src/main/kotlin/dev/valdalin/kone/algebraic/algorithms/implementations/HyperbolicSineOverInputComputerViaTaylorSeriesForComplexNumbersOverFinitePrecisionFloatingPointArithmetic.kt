/*
 * sinh(z)/z = Σ z^(2k)/(2k+1)!, each term being the previous one times z²/((2k+2)(2k+3)). The sum
 * stops at the first term that no longer changes it, which in finite-precision floating point
 * arithmetic always comes once the terms shrink. z = 0 gives 1.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.FieldExtension
import dev.valdalin.kone.algebraic.algorithms.HyperbolicSineOverInputComputer

internal class HyperbolicSineOverInputComputerViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(
    private val complexNumbersFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
) : HyperbolicSineOverInputComputer<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.sinhOverThis(): ComplexNumber<Number> = with(complexNumbersFieldExtension) {
        val square = this@sinhOverThis * this@sinhOverThis
        var term = one
        var sum = one
        var index = 0u
        while (true) {
            term = term * square / ((2u * index + 2u) * (2u * index + 3u))
            val next = sum + term
            if (next equalsTo sum) break
            sum = next
            index++
        }
        sum
    }
}
