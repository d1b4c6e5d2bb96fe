/*
 * Lets callers write matrix.isZero() wherever a fitting IsZeroMatrixChecker is in context, without
 * opening the checker's scope themselves.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

// Delegates to the checker's member extension, taken from the context.
context(isZeroMatrixChecker: IsZeroMatrixChecker<out Number, in Matrix>)
public fun <Number, Matrix: MDList2<out Number>> Matrix.isZero(): Boolean = with(isZeroMatrixChecker) { this@isZero.isZero() }
