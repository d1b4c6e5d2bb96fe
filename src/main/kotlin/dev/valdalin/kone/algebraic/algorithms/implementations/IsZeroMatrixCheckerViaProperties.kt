/*
 * Answers whether a matrix is zero from its stored IsZeroMatrixKey property when that property is
 * present, and otherwise delegates to a fallback checker applied to the same wrapped matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixKey
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsZeroMatrixCheckerViaProperties<Number, Matrix: MDList2<out Number>> (
    private val fallbackIsZeroMatrixChecker: IsZeroMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
) : IsZeroMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.isZero(): Boolean =
        when {
            // The stored value is returned as is, whether true or false, and no elements are read.
            IsZeroMatrixKey in properties -> properties[IsZeroMatrixKey]
            else -> with(fallbackIsZeroMatrixChecker) { this@isZero.isZero() }
        }
}
