/*
 * Asks a checker about a matrix, both given as arguments: isScalar(checker = …, matrix = …).
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public fun <Number, Matrix : MDList2<out Number>> isScalar(checker: IsScalarMatrixChecker<out Number, in Matrix>, matrix: Matrix): Boolean =
    with(checker) { matrix.isScalar() }
