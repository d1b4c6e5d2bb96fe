/*
 * Defines a context type whose cosh maps a Number to its hyperbolic cosine, with a nested registry
 * key whose value type is that context for the same Number.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import kotlin.reflect.KVariance

public interface HyperbolicCosineComputer<Number> : KoneContext {
    /**
     * Calculates the hyperbolic cosine of a given [x].
     */
    public fun cosh(x: Number): Number

    public companion object

    @Suppliable
    public class Key<@Supply Number> @SupplianceProvided constructor(@SupplianceProvided suppliedTypeParameterForNumber: SuppliedType) : SuppliedTypeRegistryKey<HyperbolicCosineComputer<Number>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.HyperbolicCosineComputer.Key" to listOf(suppliedTypeParameterForNumber),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.HyperbolicCosineComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)), false)),
            )
            afterSuppliance()
        }
    }
}
