/*
 * Tells whether a matrix is a multiple of the identity: it is square, its entries off the diagonal
 * are zero and those on it equal the first one. The empty matrix is scalar.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.algorithms.IsScalarMatrixChecker
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsScalarMatrixCheckerViaDefault<Number, Matrix : MDList2<Number>>(
    private val numberRing: CommutativeRing<Number>,
) : IsScalarMatrixChecker<Number, Matrix> {
    override fun Matrix.isScalar(): Boolean {
        if (rowNumber != columnNumber) return false
        for (row in 0u ..< rowNumber) for (column in 0u ..< columnNumber)
            if (!numberRing { if (row == column) this@isScalar[row, column] equalsTo this@isScalar[0u, 0u] else this@isScalar[row, column].isZero() }) return false
        return true
    }
}
