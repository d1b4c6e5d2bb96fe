/*
 * The registry key under which a matrix's properties hold its determinant, a value of the number type.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
public class DeterminantKey<@Supply Number> @SupplianceProvided constructor(
    @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
) : SuppliedTypeRegistryKey<Number>() {
    init {
        suppliedTypesStorage = mapOf(
            "dev.valdalin.kone.algebraic.algorithms.DeterminantKey" to listOf(suppliedTypeParameterForNumber),
            "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(suppliedTypeParameterForNumber),
        )
        afterSuppliance()
    }
}
