/*
 * A context giving the non-negative square root of a number, with a registry key for such
 * contexts.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

public interface PositiveSquareRootComputer<Number> : KoneContext {
    /**
     * Receiver and result share the type Number; the result type is not nullable, so a negative
     * input cannot be signalled by returning null.
     */
    public fun Number.positiveSquareRoot(): Number

    public companion object

    @Suppliable
    public class Key<@Supply Number> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : SuppliedTypeRegistryKey<PositiveSquareRootComputer<Number>>() {
        init {
            // The single supplied type appears twice in storage: bare in the Key's own entry, and
            // inside an invariant projection of PositiveSquareRootComputer in the
            // SuppliedTypeRegistryKey entry.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer.Key" to listOf(suppliedTypeParameterForNumber),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)), false)),
            )
            // afterSuppliance is the last step of init, after the storage map holds both entries.
            afterSuppliance()
        }
    }
}
