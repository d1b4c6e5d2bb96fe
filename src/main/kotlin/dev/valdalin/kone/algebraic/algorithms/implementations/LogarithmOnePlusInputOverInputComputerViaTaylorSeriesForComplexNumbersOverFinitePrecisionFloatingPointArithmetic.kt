/*
 * log(1+z)/z. Below the threshold of |z| it sums Σ (-z)^k/(k+1) until a term no longer changes
 * the sum (the threshold must be below 1 for the series to converge); otherwise it divides the
 * complex logarithm of 1+z by z. z = 0 gives 1.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.FieldExtension
import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.algebraic.algorithms.LogarithmOnePlusInputOverInputComputer
import dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Order

internal class LogarithmOnePlusInputOverInputComputerViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(
    private val numberRing: CommutativeRing<Number>,
    private val numberOrder: Order<Number>,
    private val complexNumberFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
    private val numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    private val complexNumberLogarithmComputer: LogarithmComputer<ComplexNumber<Number>>,
    private val threshold: Number,
) : LogarithmOnePlusInputOverInputComputer<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.logarithmOfOnePlusThisOverThis(): ComplexNumber<Number> {
        val z = this
        val squaredModulus = with(numberRing) { realPart * realPart + imaginaryPart * imaginaryPart }
        val modulus = with(numberPositiveSquareRootComputer) { squaredModulus.positiveSquareRoot() }
        return with(complexNumberFieldExtension) {
            if (z.isZero() || with(numberOrder) { modulus.compareWith(threshold) } == ComparisonResult.Less) {
                var power = one
                var sum = one
                var index = 1u
                while (true) {
                    power = power * -z
                    val next = sum + power / (index + 1u)
                    if (next equalsTo sum) break
                    sum = next
                    index++
                }
                sum
            } else with(complexNumberLogarithmComputer) { (one + z).logarithm() } / z
        }
    }
}
