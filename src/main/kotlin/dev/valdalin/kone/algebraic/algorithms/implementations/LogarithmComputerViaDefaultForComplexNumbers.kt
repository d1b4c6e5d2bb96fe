/*
 * The principal complex logarithm log z = ln|z| + i·arg z. The modulus |z| = √(re² + im²) comes
 * from the ring and the square root computer, its logarithm from the number logarithm, and arg z
 * from the planar vector argument of (re, im). Zero gives whatever the number logarithm gives for
 * zero.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.algebraic.algorithms.PlanarVectorArgumentComputer
import dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer
import dev.valdalin.kone.algebraic.algorithms.planarVectorArgument

internal class LogarithmComputerViaDefaultForComplexNumbers<Number : Any>(
    private val numberRing: CommutativeRing<Number>,
    private val numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    private val numberLogarithmComputer: LogarithmComputer<Number>,
    private val numberPlanarVectorArgumentComputer: PlanarVectorArgumentComputer<Number>,
) : LogarithmComputer<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.logarithm(): ComplexNumber<Number> {
        val squaredModulus = with(numberRing) { realPart * realPart + imaginaryPart * imaginaryPart }
        val modulus = with(numberPositiveSquareRootComputer) { squaredModulus.positiveSquareRoot() }
        return ComplexNumber(
            with(numberLogarithmComputer) { modulus.logarithm() },
            planarVectorArgument(numberPlanarVectorArgumentComputer, x = realPart, y = imaginaryPart),
        )
    }
}
