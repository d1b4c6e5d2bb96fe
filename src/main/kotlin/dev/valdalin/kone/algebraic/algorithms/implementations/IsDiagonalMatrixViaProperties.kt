/*
 * The public way to the diagonality checker that prefers the answer stored in the properties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsDiagonalMatrixChecker
import dev.valdalin.kone.multidimensionalCollections.MDList2

public fun <Number, Matrix : MDList2<out Number>> IsDiagonalMatrixChecker.Companion.viaProperties(
    fallbackIsDiagonalMatrixChecker: IsDiagonalMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
): IsDiagonalMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> = IsDiagonalMatrixCheckerViaProperties(fallbackIsDiagonalMatrixChecker)
