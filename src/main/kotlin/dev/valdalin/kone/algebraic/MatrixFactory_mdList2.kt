/*
 * The public way to the factory of row-major MDList2 matrices.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.multidimensionalCollections.MDList2

/**
 * The ring only gives zero to the cells that [MatrixFactory.mapMatrix] leaves out.
 */
public fun <Number> MatrixFactory.Companion.viaMDList2(ring: CommutativeRing<Number>): MatrixFactory<Number, MDList2<Number>> =
    MDList2MatrixFactory(ring)
