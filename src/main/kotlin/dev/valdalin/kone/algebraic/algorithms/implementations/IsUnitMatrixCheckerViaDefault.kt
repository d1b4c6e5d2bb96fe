/*
 * Tells whether a matrix is the identity: it is square, its diagonal entries are one and the others
 * zero in the ring.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixChecker
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsUnitMatrixCheckerViaDefault<Number, Matrix : MDList2<Number>>(
    private val numberRing: CommutativeRing<Number>,
) : IsUnitMatrixChecker<Number, Matrix> {
    override fun Matrix.isOne(): Boolean {
        if (rowNumber != columnNumber) return false
        for (row in 0u ..< rowNumber) for (column in 0u ..< columnNumber)
            if (!numberRing { if (row == column) this@isOne[row, column].isOne() else this@isOne[row, column].isZero() }) return false
        return true
    }
}
