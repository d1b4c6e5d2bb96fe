/*
 * A single-method context that computes a sine of a Number, with a nested registry key under which
 * such a computer can be stored.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import kotlin.reflect.KVariance

public fun interface SineComputer<Number> : KoneContext {
    /**
     * As a member extension, sin can only be called on a Number where this context is in scope.
     */
    public fun Number.sin(): Number
    
    public companion object
    
    @Suppliable
    public class Key<@Supply Number : Any> @SupplianceProvided constructor(@SupplianceProvided suppliedTypeParameterForNumber: SuppliedType) : SuppliedTypeRegistryKey<SineComputer<Number>>(), SuppliableClass {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.SineComputer.Key" to listOf(suppliedTypeParameterForNumber),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.SineComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)), false)),
            )
            afterSuppliance()
        }
    }
}
