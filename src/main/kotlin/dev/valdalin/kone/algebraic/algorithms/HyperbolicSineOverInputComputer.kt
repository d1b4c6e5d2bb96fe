/*
 * Declares a context whose member extension sinhOverThis maps a number to a number of the same
 * type, together with a nested registry key for such contexts. The key's secondary constructor
 * stores two entries and then calls afterSuppliance. Under the key's own name it stores the bare
 * Number argument. Under the SuppliedTypeRegistryKey name it stores the invariant type
 * HyperbolicSineOverInputComputer<Number>, because that is the type argument of the key's
 * supertype.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.suppliedTypesStorageDelegate
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

public interface HyperbolicSineOverInputComputer<Number> : KoneContext {
    /**
     * Being a member extension, it can be called on a Number only while an implementation is in
     * scope as a receiver or context, and the top-level sinhOverThis forwards here.
     */
    public fun Number.sinhOverThis(): Number

    public companion object
    
    @Suppliable
    public class Key<@Supply Number>
    public constructor() : SuppliedTypeRegistryKey<HyperbolicSineOverInputComputer<Number>>(), SuppliableClass {
        override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()

        @SupplianceProvided
        public constructor(
            @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        ) : this() {
            // Supplied type arguments of this class and of its supertype, keyed by class name.
            suppliedTypesStorage =
                mapOf(
                    "dev.valdalin.kone.algebraic.algorithms.HyperbolicSineOverInputComputer.Key" to listOf(suppliedTypeParameterForNumber),
                    SuppliedTypeRegistryKey::class.java.name to listOf(
                        SuppliedType.Regular(
                            HyperbolicSineOverInputComputer::class.java.name,
                            listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)),
                            false
                        )
                    ),
                )
            afterSuppliance()
        }

        /**
         * Looks up the same literal name that the constructor used as a storage key, so the two
         * strings must stay identical, or the !! throws.
         */
        override fun toString(): String = "dev.valdalin.kone.algebraic.algorithms.HyperbolicSineOverInputComputer.Key<${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.HyperbolicSineOverInputComputer.Key"]!![0]}>"
    }
}
