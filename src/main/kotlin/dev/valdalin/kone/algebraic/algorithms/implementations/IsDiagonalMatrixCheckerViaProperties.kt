/*
 * Answers whether a MatrixWithProperties is diagonal from its stored properties when it can, and
 * defers to a fallback checker otherwise.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsDiagonalMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsDiagonalMatrixKey
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsDiagonalMatrixCheckerViaProperties<Number, Matrix : MDList2<out Number>>(
    private val fallbackIsDiagonalMatrixChecker: IsDiagonalMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
) : IsDiagonalMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.isDiagonal(): Boolean {
        val registry = this.properties
        // A recorded IsDiagonalMatrixKey value is returned as is, with no entry scan; only without
        // it does the fallback inspect the matrix.
        return if (registry.contains(IsDiagonalMatrixKey)) registry[IsDiagonalMatrixKey] else with(fallbackIsDiagonalMatrixChecker) { this@isDiagonal.isDiagonal() }
    }
}
