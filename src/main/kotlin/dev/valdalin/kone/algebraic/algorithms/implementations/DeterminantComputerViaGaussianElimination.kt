/*
 * Computes the determinant of a square matrix over a field by reducing a copy of it to upper
 * triangular form with Gaussian elimination. The determinant is tracked along the way: it changes
 * sign on every row swap and is multiplied by each pivot before that pivot's row is scaled to one.
 * As soon as a column has no nonzero pivot, the result is zero.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.div
import dev.valdalin.kone.algebraic.isNotZero
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.algorithms.DeterminantComputer
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.SettableMDList2
import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList2

internal class DeterminantComputerViaGaussianElimination<Number, Matrix: MDList2<Number>>(
    private val field: Field<Number>
): DeterminantComputer<Number, Matrix> {
    override fun Matrix.determinant(): Number {
        // A non-square matrix throws IllegalArgumentException before any copying.
        require(rowNumber == columnNumber) { "Cannot compute determinant of matrix with non-equal numbers of rows and columns." }
        val n = rowNumber
        // Working copy that is reduced to upper triangular form in place
        val source: SettableMDList2<Number> = ArrayMDList2(n, n) { i, j -> this[i, j] }
        // Starts at one, so a 0 by 0 matrix has determinant one.
        var result: Number = field.one
        
        (0u..<n).forEach { row ->
            val nonZeroRow = (row..<n).firstOrNull { i -> field { source[i, row].isNotZero() } } ?: return field.zero
            if (row != nonZeroRow) {
                (0u..<n).forEach { column ->
                    val buffer = source[row, column]
                    source[row, column] = source[nonZeroRow, column]
                    source[nonZeroRow, column] = buffer
                }
                // Swapping two rows changes the sign of the determinant
                result = field { zero - result }
            }
            val nonZeroCoefficient = source[row, row]
            (0u..<n).forEach { column -> source[row, column] = field { source[row, column] / nonZeroCoefficient } }
            // Scaling the pivot row to one divides the determinant by the pivot, so the pivot is
            // multiplied back in here. For [[2,4],[1,3]], the pivot 2 turns row 0 into [1,2] and
            // the result into 2. Row 1 then becomes [0,1], with pivot 1, so the result stays 2
            // (2·3−4·1).
            result = field { result * nonZeroCoefficient }
            (row + 1u..<n).forEach { i ->
                val coefficient = source[i, row]
                (0u..<n).forEach { column ->
                    source[i, column] = field { source[i, column] - source[row, column] * coefficient }
                }
            }
        }
        

        return result
    }
}
