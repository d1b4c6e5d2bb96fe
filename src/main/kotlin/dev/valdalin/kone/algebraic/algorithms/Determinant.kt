/*
 * Takes the determinant of a matrix with the computer as the receiver: computer.determinant(matrix).
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public fun <Number, Matrix : MDList2<out Number>> DeterminantComputer<Number, Matrix>.determinant(matrix: Matrix): Number =
    matrix.determinant()
