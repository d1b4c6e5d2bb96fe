/*
 * Registry key parameterised by Number whose value type is Number itself, not a
 * HyperbolicCosineComputer.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType

/**
 * The key's value type is Number itself, so a lookup with it yields a bare Number rather than a
 * HyperbolicCosineComputer<Number>, as the computers' nested Key gives.
 */
@Suppliable
public class HyperbolicCosineKey<@Supply Number> @SupplianceProvided constructor(@SupplianceProvided suppliedTypeParameterForNumber: SuppliedType) : SuppliedTypeRegistryKey<Number>() {
    init {
        // Both entries hold the same supplied type, since this class's own parameter and the
        // registry key's value type are both Number.
        suppliedTypesStorage = mapOf(
            "dev.valdalin.kone.algebraic.algorithms.HyperbolicCosineKey" to listOf(suppliedTypeParameterForNumber),
            "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(suppliedTypeParameterForNumber),
        )
        // Runs only after suppliedTypesStorage holds both entries.
        afterSuppliance()
    }
}
