/*
 * Tests a matrix for being diagonal by scanning its off-diagonal entries for any that the ring
 * does not consider zero.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.algorithms.IsDiagonalMatrixChecker
import dev.valdalin.kone.algebraic.isNotZero
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class IsDiagonalMatrixCheckerViaDefault<Number, Matrix : MDList2<out Number>>(
    private val numberRing: CommutativeRing<Number>
) : IsDiagonalMatrixChecker<Number, Matrix> {
    override fun Matrix.isDiagonal(): Boolean {
        if (this.rowNumber != this.columnNumber) return false
        val rowNumber = this.rowNumber
        // Each pair of entries symmetric about the diagonal is checked once.
        for (row in 1u ..< rowNumber)
            // Column stays below row, so a 3×3 matrix visits (1,0), (2,0) and (2,1) plus their
            // mirrors, while sizes 0 and 1 skip the loop and return true.
            for (column in 0u ..< row) {
                if (numberRing isNotZero this[row, column]) return false
                if (numberRing isNotZero this[column, row]) return false
            }
        return true
    }
}
