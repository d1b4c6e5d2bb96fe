/*
 * Asks a checker about a matrix with the checker as the receiver: checker.isDiagonal(matrix).
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public fun <Number, Matrix : MDList2<out Number>> IsDiagonalMatrixChecker<out Number, in Matrix>.isDiagonal(matrix: Matrix): Boolean =
    matrix.isDiagonal()
