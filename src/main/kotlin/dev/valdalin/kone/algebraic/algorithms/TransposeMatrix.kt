/*
 * Forwards transpose to the context-parameter computer; inside with, the member extension wins, so
 * no recursion.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

context(transposeMatrixComputer: TransposeMatrixComputer<out Number, Matrix>)
public fun <Number: Any, Matrix : MDList2<out Number>> Matrix.transpose(): Matrix = with(transposeMatrixComputer) { this@transpose.transpose() }
