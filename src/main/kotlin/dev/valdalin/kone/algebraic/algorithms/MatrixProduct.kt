/*
 * Lets code with a MatrixProductComputer in context multiply matrices with *, forwarding to the
 * computer's member.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

context(matrixProductComputer: MatrixProductComputer<Number, Matrix>)
public operator fun <Number, Matrix : MDList2<Number>> Matrix.times(other: Matrix): Matrix =
    with(matrixProductComputer) { this@times * other }
