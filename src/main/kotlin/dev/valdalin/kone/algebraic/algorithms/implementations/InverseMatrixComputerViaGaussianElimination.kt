/*
 * Inverts a square matrix by Gauss-Jordan elimination. The input is copied into a mutable working
 * matrix, and an identity matrix is built beside it. Every row operation is applied to both, so
 * when the working matrix reaches the identity, the second one holds the inverse. Non-square and
 * singular input yield null.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.algorithms.InverseMatrixComputer
import dev.valdalin.kone.algebraic.div
import dev.valdalin.kone.algebraic.isNotZero
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.SettableMDList2

internal class InverseMatrixComputerViaGaussianElimination<Number, Matrix: MDList2<out Number>>(
    private val matrixFactory: MatrixFactory<Number, Matrix>,
    private val field: Field<Number>,
) : InverseMatrixComputer<Number, Matrix> {
    override fun Matrix.invert(): Matrix? {
        if (rowNumber != columnNumber) return null
        val n = rowNumber
        // Working on a copy keeps the caller's matrix unchanged.
        val source: SettableMDList2<Number> = SettableMDList2(n, n) { i, j -> this@invert[i, j] }
        val result: SettableMDList2<Number> = SettableMDList2(n, n) { i, j -> if (i == j) field.one else field.zero }
        
        // Forward elimination: reduce source to upper unitriangular form
        for (i in 0u..<n) {
            var j = i
            // Searches for the first row at or below i with a non-zero entry in column i; if there
            // is none, the matrix is singular.
            while (j < n && !field { source[j, i].isNotZero() }) j++
            if (j == n) return null
            // Rows are swapped in both matrices at once so each row of result stays paired with
            // its row of source.
            if (j != i) for (k in 0u..<n) {
                val temp = source[i, k]
                source[i, k] = source[j, k]
                source[j, k] = temp
                val temp2 = result[i, k]
                result[i, k] = result[j, k]
                result[j, k] = temp2
            }
            // The pivot is read before the loop because the step at k = i overwrites source[i, i]
            // with 1.
            val nonZeroCoef = source[i, i]
            for (k in 0u..<n) field {
                source[i, k] = source[i, k] / nonZeroCoef
                result[i, k] = result[i, k] / nonZeroCoef
            }
            for (j in i + 1u..<n) {
                // The coefficient is read first for the same reason: at k = i this entry becomes
                // zero.
                val coef = source[j, i]
                for (k in 0u..<n) field {
                    source[j, k] = source[j, k] - source[i, k] * coef
                    result[j, k] = result[j, k] - result[i, k] * coef
                }
            }
        }
        
        // Back substitution: clear entries above the diagonal
        for (i in 1u..<n) for (j in 0u..<i) {
            // Row i now has 1 at column i and zeros to its left, so subtracting it clears column i
            // above. For example, [[2,4],[1,3]] gives the inverse [[3/2,-2],[-1/2,1]].
            val coef = source[j, i]
            for (k in 0u..<n) field {
                source[j, k] = source[j, k] - source[i, k] * coef
                result[j, k] = result[j, k] - result[i, k] * coef
            }
        }
        
        return matrixFactory.generateMatrix(n, n) { i, j -> result[i, j] }
    }
}
