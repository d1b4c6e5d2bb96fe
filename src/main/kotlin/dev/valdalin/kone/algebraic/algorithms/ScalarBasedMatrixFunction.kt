/*
 * Top-level wrappers let any code with an applier in context write matrix after function or
 * function(matrix). Both forms resolve to the applier's member after, with the matrix as receiver.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

context(scalarBasedMatrixFunctionApplier: ScalarBasedMatrixFunctionApplier<Number, Matrix, in Function>)
public infix fun <Number, Matrix: MDList2<out Number>, Function: ScalarBaseForMatrixFunction<Number>> Matrix.after(
    function: Function
): Matrix = with(scalarBasedMatrixFunctionApplier) { this@after after function }

/**
 * Swaps the operands, so function(matrix) gives the same result as matrix after function.
 */
context(scalarBasedMatrixFunctionApplier: ScalarBasedMatrixFunctionApplier<Number, Matrix, in Function>)
public operator fun <Number, Matrix: MDList2<out Number>, Function: ScalarBaseForMatrixFunction<Number>> Function.invoke(
    matrix: Matrix
): Matrix = with(scalarBasedMatrixFunctionApplier) { matrix after this@invoke }
