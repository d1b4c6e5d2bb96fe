/*
 * Forwards schurDecomposition to the computer supplied as a context parameter.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

context(schurDecompositionComputer: SchurDecompositionComputer<out Number, Matrix>)
/**
 * Inside with, the computer's member extension takes precedence over this top-level one, so the
 * call does not recurse.
 */
public fun <Number: Any, Matrix : MDList2<out Number>> Matrix.schurDecomposition(): SchurDecomposition<Number, Matrix> = with(schurDecompositionComputer) { this@schurDecomposition.schurDecomposition() }
