/*
 * Inverts a matrix that carries a properties registry. It first looks for an inverse stored there
 * under InverseMatrixKey and returns it if present. Only when no such entry exists is the work
 * handed to the fallback computer.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.InverseMatrixComputer
import dev.valdalin.kone.algebraic.algorithms.InverseMatrixKey
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.getOrElse
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
@PublishedApi
internal class InverseMatrixComputerViaProperties<@Supply Number, @Supply Matrix: MDList2<out Number>>(
    private val fallbackInverseMatrixComputer: InverseMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
    private val numberType: SuppliedType,
    private val matrixWithPropertiesType: SuppliedType,
) : InverseMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.invert(): MatrixWithProperties<Number, Matrix>? =
        properties.getOrElse(InverseMatrixKey<Number, MatrixWithProperties<Number, Matrix>>(numberType, matrixWithPropertiesType)) {
            // Running inside the fallback's scope makes its invert extension apply to the same
            // wrapped matrix.
            with(fallbackInverseMatrixComputer) { this@invert.invert() }
        }
}
