/*
 * Declares a standalone registry key, covariant in both parameters, whose value type is the Matrix
 * type itself rather than a computer for it.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
public class TransposeMatrixKey<@Supply out Number, @Supply out Matrix : MDList2<out Number>> @SupplianceProvided constructor(
    @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
) : SuppliedTypeRegistryKey<Matrix>(), SuppliableClass {
    init {
        suppliedTypesStorage = mapOf(
            "dev.valdalin.kone.algebraic.algorithms.TransposeMatrixKey" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
            "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(suppliedTypeParameterForMatrix),
        )
        afterSuppliance()
    }
}
