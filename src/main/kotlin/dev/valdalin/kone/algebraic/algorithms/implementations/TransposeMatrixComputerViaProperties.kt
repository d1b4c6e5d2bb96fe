/*
 * Transposes a matrix with properties: the transpose stored in its properties when there is one,
 * otherwise the fallback's. The stored transpose is looked up under TransposeMatrixKey for the
 * number type and MatrixWithProperties<Number, Matrix>, whose descriptor is built from the two given
 * ones.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.TransposeMatrixComputer
import dev.valdalin.kone.algebraic.algorithms.TransposeMatrixKey
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.getOrElse
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import kotlin.reflect.KVariance

@PublishedApi
internal class TransposeMatrixComputerViaProperties<Number, Matrix : MDList2<Number>>(
    private val fallbackTransposeMatrixComputer: TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
    numberType: SuppliedType,
    matrixType: SuppliedType,
) : TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> {
    private val transposeKey = TransposeMatrixKey<Number, MatrixWithProperties<Number, Matrix>>(
        numberType,
        SuppliedType.Regular(
            "dev.valdalin.kone.algebraic.MatrixWithProperties",
            listOf(SuppliedProjection.Regular(KVariance.INVARIANT, numberType), SuppliedProjection.Regular(KVariance.INVARIANT, matrixType)),
            false,
        ),
    )

    override fun MatrixWithProperties<Number, Matrix>.transpose(): MatrixWithProperties<Number, Matrix> =
        properties.getOrElse(transposeKey) { with(fallbackTransposeMatrixComputer) { this@transpose.transpose() } }
}
