/*
 * A context giving the angle of the planar vector (x, y), in (-π, π], with a registry key for such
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

public interface PlanarVectorArgumentComputer<Number> : KoneContext {
    /**
     * x and y come as two separate arguments rather than a receiver, so the call reads
     * planarVectorArgument(x, y) inside the context; the order is x first, unlike atan2(y, x) in
     * kotlin.math.
     */
    public fun planarVectorArgument(x: Number, y: Number): Number

    public companion object

    /**
     * The supertype entry below spells out the stored type, PlanarVectorArgumentComputer with
     * Number projected invariant, from the interface's qualified name.
     */
    @Suppliable
    public class Key<@Supply Number> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : SuppliedTypeRegistryKey<PlanarVectorArgumentComputer<Number>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.PlanarVectorArgumentComputer.Key" to listOf(suppliedTypeParameterForNumber),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.PlanarVectorArgumentComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)), false)),
            )
            // afterSuppliance is the last step, after both storage entries are in place.
            afterSuppliance()
        }
    }
}
