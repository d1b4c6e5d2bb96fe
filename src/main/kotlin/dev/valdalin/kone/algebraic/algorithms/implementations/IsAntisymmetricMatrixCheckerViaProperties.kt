/*
 * Antisymmetry checker for matrices with properties. No property records antisymmetry, so the
 * fallback checker answers, applied to the same wrapped matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsAntisymmetricMatrixChecker
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsAntisymmetricMatrixCheckerViaProperties<Number, Matrix : MDList2<out Number>>(
    private val fallbackIsAntisymmetricMatrixChecker: IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
) : IsAntisymmetricMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.isAntisymmetric(): Boolean =
        with(fallbackIsAntisymmetricMatrixChecker) { this@isAntisymmetric.isAntisymmetric() }
}
