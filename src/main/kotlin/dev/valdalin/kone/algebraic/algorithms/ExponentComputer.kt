/*
 * A context whose exponent maps a number (or a matrix) to its exponential, with a registry key for
 * such contexts.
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

public interface ExponentComputer<Number> : KoneContext {
    /**
     * Argument and result share one type, so the context maps Number to Number and has no separate
     * matrix parameter.
     */
    public fun Number.exponent(): Number

    public companion object

    /**
     * Only one type is supplied, and the value stored under the key is ExponentComputer<Number>
     * with Number invariant, which the SuppliedTypeRegistryKey entry below spells out as a
     * SuppliedType.Regular over the interface's qualified name.
     */
    @Suppliable
    public class Key<@Supply Number> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : SuppliedTypeRegistryKey<ExponentComputer<Number>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.ExponentComputer.Key" to listOf(suppliedTypeParameterForNumber),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.ExponentComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)), false)),
            )
            // afterSuppliance is called last, once suppliedTypesStorage holds both entries.
            afterSuppliance()
        }
    }
}
