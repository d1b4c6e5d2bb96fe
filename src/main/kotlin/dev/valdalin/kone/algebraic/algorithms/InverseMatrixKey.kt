/*
 * The registry key under which a matrix's properties hold its inverse, a value of the matrix type.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

/**
 * The stored value is the inverse matrix itself, so unlike the computer keys the
 * SuppliedTypeRegistryKey entry below is the matrix's supplied type as given, not a type built
 * around it.
 */
@Suppliable
public class InverseMatrixKey<@Supply Number, @Supply Matrix : MDList2<out Number>> @SupplianceProvided constructor(
    @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
) : SuppliedTypeRegistryKey<Matrix>() {
    init {
        // Number appears only in this class's own entry, next to Matrix in declaration order; the
        // supertype entry holds Matrix alone because SuppliedTypeRegistryKey takes just the value
        // type.
        suppliedTypesStorage = mapOf(
            "dev.valdalin.kone.algebraic.algorithms.InverseMatrixKey" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
            "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(suppliedTypeParameterForMatrix),
        )
        afterSuppliance()
    }
}
