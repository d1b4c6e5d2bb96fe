/*
 * Logarithm of matrices with properties. No property records a logarithm, so the fallback computer
 * answers, applied to the same wrapped matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class LogarithmComputerViaProperties<Number, Matrix : MDList2<Number>>(
    private val fallbackLogarithmMatrixComputer: LogarithmComputer<MatrixWithProperties<Number, Matrix>>,
) : LogarithmComputer<MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.logarithm(): MatrixWithProperties<Number, Matrix> =
        with(fallbackLogarithmMatrixComputer) { this@logarithm.logarithm() }
}
