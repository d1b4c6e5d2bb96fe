/*
 * A registry key, generic over a supplied Number type, whose registered value is a Maybe<Number>
 * rather than a bare number.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import kotlin.reflect.KVariance

/**
 * Takes the runtime description of Number as its only argument and builds the supertype's
 * description from that same value.
 */
@Suppliable
public class PositiveSquareRootKey<@Supply Number : Any> @SupplianceProvided constructor(@SupplianceProvided suppliedTypeParameterForNumber: SuppliedType) : SuppliedTypeRegistryKey<Maybe<Number>>(), SuppliableClass {
    init {
        // Maps each class, by qualified name, to its type arguments: this key gets Number, and the
        // registry key supertype gets Maybe with an out-projected Number.
        suppliedTypesStorage = mapOf(
            "dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootKey" to listOf(suppliedTypeParameterForNumber),
            "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.maybe.Maybe", listOf(SuppliedProjection.Regular(KVariance.OUT, suppliedTypeParameterForNumber)), false)),
        )
        // Runs only after the map above is assigned, so both entries are present when it is
        // called.
        afterSuppliance()
    }
}
