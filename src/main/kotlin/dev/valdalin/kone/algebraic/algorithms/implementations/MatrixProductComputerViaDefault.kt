/*
 * Multiplies matrices over a commutative ring: entry (i, j) of the product is the sum over k of
 * this[i, k]·other[k, j], starting from zero, built through the matrix factory.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.algorithms.MatrixProductComputer
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2

internal class MatrixProductComputerViaDefault<Number, Matrix : MDList2<Number>>(
    private val matrixFactory: MatrixFactory<Number, Matrix>,
    private val ring: CommutativeRing<Number>,
) : MatrixProductComputer<Number, Matrix> {
    override fun Matrix.times(other: Matrix): Matrix {
        require(columnNumber == other.rowNumber) { "Cannot multiply matrices whose inner dimensions differ." }
        return matrixFactory.generateMatrix(rowNumber, other.columnNumber) { row, column ->
            ring { (0u ..< columnNumber).fold(zero) { sum, k -> sum + this@times[row, k] * other[k, column] } }
        }
    }
}
