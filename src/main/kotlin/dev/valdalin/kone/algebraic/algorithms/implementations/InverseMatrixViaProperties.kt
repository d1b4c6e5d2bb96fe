/*
 * The public way to the inverse matrix computer that prefers an inverse stored in the properties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.InverseMatrixComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * The stored inverse is looked up under InverseMatrixKey<Number, MatrixWithProperties<Number, Matrix>>.
 */
public inline fun <reified Number, reified Matrix : MDList2<out Number>> InverseMatrixComputer.Companion.viaProperties(
    fallbackInverseMatrixComputer: InverseMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
): InverseMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> =
    InverseMatrixComputerViaProperties(fallbackInverseMatrixComputer, suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>())
