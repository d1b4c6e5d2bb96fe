/*
 * Answers whether a matrix is the identity from its stored IsUnitMatrixKey property when that
 * property is present, and otherwise delegates to a fallback checker applied to the same wrapped
 * matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixKey
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsUnitMatrixCheckerViaProperties<Number, Matrix : MDList2<out Number>>(
    private val fallbackIsUnitMatrixChecker: IsUnitMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
) : IsUnitMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.isOne(): Boolean =
        if (IsUnitMatrixKey in properties) properties[IsUnitMatrixKey]
        else with(fallbackIsUnitMatrixChecker) { this@isOne.isOne() }
}
