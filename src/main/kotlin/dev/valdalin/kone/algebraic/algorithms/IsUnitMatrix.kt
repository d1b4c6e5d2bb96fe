/*
 * Lets callers write matrix.isOne() wherever a fitting IsUnitMatrixChecker is in context, without
 * opening the checker's scope themselves.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

// Delegates to the checker's member extension, taken from the context.
context(isUnitMatrixChecker: IsUnitMatrixChecker<out Number, in Matrix>)
public fun <Number, Matrix: MDList2<out Number>> Matrix.isOne(): Boolean = with(isUnitMatrixChecker) { this@isOne.isOne() }
