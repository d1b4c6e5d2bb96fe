/*
 * Transposes a matrix with the computer as the receiver: computer.transpose(matrix). It lives apart
 * from the context bridge in TransposeMatrix.kt, whose JVM signature it would otherwise share.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public fun <Number, Matrix : MDList2<out Number>> TransposeMatrixComputer<out Number, Matrix>.transpose(matrix: Matrix): Matrix =
    matrix.transpose()
