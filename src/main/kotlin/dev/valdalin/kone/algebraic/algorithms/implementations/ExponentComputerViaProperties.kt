/*
 * Exponent of matrices with properties. No property records an exponent, so the fallback computer
 * answers, applied to the same wrapped matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.ExponentComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class ExponentComputerViaProperties<Number, Matrix : MDList2<Number>>(
    private val fallbackExponentMatrixComputer: ExponentComputer<MatrixWithProperties<Number, Matrix>>,
) : ExponentComputer<MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.exponent(): MatrixWithProperties<Number, Matrix> =
        with(fallbackExponentMatrixComputer) { this@exponent.exponent() }
}
