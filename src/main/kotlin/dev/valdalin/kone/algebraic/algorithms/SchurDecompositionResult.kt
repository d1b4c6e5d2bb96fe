/*
 * The result of a Schur decomposition over a number and matrix type. The bridge function's file is
 * already named SchurDecomposition.kt.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public interface SchurDecomposition<out Number : Any, Matrix : MDList2<out Number>>
