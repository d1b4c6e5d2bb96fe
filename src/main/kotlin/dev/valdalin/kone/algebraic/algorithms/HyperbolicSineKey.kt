/*
 * Defines a registry key parameterized by a number type. The key records its supplied type
 * argument under two names, its own class name and the SuppliedTypeRegistryKey name, so that
 * either name finds it. Because the supertype is parameterized with Number itself, both entries
 * hold the same SuppliedType. The secondary constructor fills this storage and then calls
 * afterSuppliance, and toString reads the entry back.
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
public class HyperbolicSineKey<@Supply Number>
public constructor() : SuppliedTypeRegistryKey<Number>(), SuppliableClass {
    override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()

    @SupplianceProvided
    public constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : this() {
        // Supplied type arguments of this class and of its supertype, keyed by class name.
        suppliedTypesStorage =
            mapOf(
                HyperbolicSineKey::class.java.name to listOf(suppliedTypeParameterForNumber),
                SuppliedTypeRegistryKey::class.java.name to listOf(suppliedTypeParameterForNumber),
            )
        // Runs only after storage is assigned, so it sees both entries.
        afterSuppliance()
    }

    /**
     * If the supplied type prints as T, the result is the full class name followed by <T>. The !!
     * throws if storage has no entry under this class name.
     */
    override fun toString(): String = "${HyperbolicSineKey::class.java.name}<${suppliedTypesStorage[HyperbolicSineKey::class.java.name]!![0]}>"
}
