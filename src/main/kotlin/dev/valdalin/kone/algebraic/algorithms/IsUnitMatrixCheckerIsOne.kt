/*
 * Asks a checker about a matrix with the checker as the receiver: checker.isOne(matrix). It lives
 * apart from the context bridge in IsUnitMatrix.kt, whose JVM signature it would otherwise share.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public fun <Number, Matrix : MDList2<out Number>> IsUnitMatrixChecker<out Number, in Matrix>.isOne(matrix: Matrix): Boolean =
    matrix.isOne()
