/*
 * A context whose logarithm maps a number to its (principal) natural logarithm, with a registry
 * key for such contexts.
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

public interface LogarithmComputer<Number> : KoneContext {
    /**
     * The result type is Number and not Number?, so an implementation cannot report a zero or
     * out-of-domain input by returning null.
     */
    public fun Number.logarithm(): Number

    public companion object

    /**
     * The key is supplied one type and stores a LogarithmComputer<Number> with Number invariant;
     * its SuppliedTypeRegistryKey entry rebuilds that stored type from the interface's qualified
     * name and the single projection.
     */
    @Suppliable
    public class Key<@Supply Number> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : SuppliedTypeRegistryKey<LogarithmComputer<Number>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.LogarithmComputer.Key" to listOf(suppliedTypeParameterForNumber),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.LogarithmComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber)), false)),
            )
            // afterSuppliance comes after the map assignment in init.
            afterSuppliance()
        }
    }
}
