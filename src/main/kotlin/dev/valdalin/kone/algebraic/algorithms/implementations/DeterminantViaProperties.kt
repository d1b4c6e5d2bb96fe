/*
 * The public way to the determinant computer that prefers a determinant stored in the properties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.DeterminantComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * The stored determinant is looked up under DeterminantKey<Number>.
 */
public inline fun <reified Number, Matrix : MDList2<Number>> DeterminantComputer.Companion.viaProperties(
    fallbackDeterminantComputer: DeterminantComputer<Number, MatrixWithProperties<Number, Matrix>>,
): DeterminantComputer<Number, MatrixWithProperties<Number, Matrix>> =
    DeterminantComputerViaProperties(fallbackDeterminantComputer, suppliedTypeOf<Number>())
