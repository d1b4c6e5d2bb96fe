/*
 * Transposes a matrix through the matrix factory: entry (i, j) of the result is entry (j, i).
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.algorithms.TransposeMatrixComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class TransposeMatrixComputerViaDefault<Number, Matrix : MDList2<out Number>>(
    private val matrixFactory: MatrixFactory<Number, Matrix>,
) : TransposeMatrixComputer<Number, Matrix> {
    override fun Matrix.transpose(): Matrix = matrixFactory.generateMatrix(columnNumber, rowNumber) { row, column -> this[column, row] }
}
