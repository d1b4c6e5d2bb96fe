/*
 * Defines a registry key over a number type that stores its supplied type argument under its own
 * class name and under the SuppliedTypeRegistryKey name. Because this key's supertype is
 * parameterized with Number directly, both entries hold the same SuppliedType, unlike the
 * computer's nested key, which wraps it. toString prints the class name followed by that argument
 * in angle brackets.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.suppliedTypesStorageDelegate
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
public class HyperbolicSineOverInputKey<@Supply Number>
public constructor() : SuppliedTypeRegistryKey<Number>(), SuppliableClass {
    override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()

    @SupplianceProvided
    public constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : this() {
        // Supplied type arguments of this class and of its supertype, keyed by class name.
        suppliedTypesStorage =
            mapOf(
                HyperbolicSineOverInputKey::class.java.name to listOf(suppliedTypeParameterForNumber),
                SuppliedTypeRegistryKey::class.java.name to listOf(suppliedTypeParameterForNumber),
            )
        afterSuppliance()
    }

    /**
     * The !! throws if storage holds no entry under this class name.
     */
    override fun toString(): String = "${HyperbolicSineOverInputKey::class.java.name}<${suppliedTypesStorage[HyperbolicSineOverInputKey::class.java.name]!![0]}>"
}
