/*
 * Runtime type tests and casts for a type, with a registry key that names the reification of a
 * type argument. It also provides a shared error for values of the wrong type.
 */
package dev.valdalin.kone.relations

import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

/**
 * A runtime type test and cast for [T].
 */
public interface Reification<T> {
    /**
     * This only tests the element's type. The reify forms differ in how they report a value that
     * is not a T.
     */
    public fun contains(element: Any?): Boolean
    public fun reifyMaybe(element: Any?): Maybe<T>
    /**
     * A null result cannot tell a miss apart from a T that is null, whereas reifyMaybe keeps the
     * two apart.
     */
    public fun reifyOrNull(element: Any?): T?
    public fun reify(element: Any?): T

    /**
     * A key is built from the descriptor of T, and keys for equal descriptors are equal, so each
     * type argument names one registry entry.
     */
    @Suppliable
    public class Key<@Supply T> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForT: SuppliedType,
    ) : SuppliedTypeRegistryKey<Reification<T>>() {
        init {
            // T is stored under Reification.Key and Reification<T> under SuppliedTypeRegistryKey.
            // Equality, hashCode and toString all read this map.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.relations.Reification.Key" to listOf(suppliedTypeParameterForT),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.relations.Reification", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForT)), false)),
            )
            // This is called only after the storage is assigned, as a supplying constructor must
            // do.
            afterSuppliance()
        }
    }
}

/**
 * Signals that a value is not of the reified type.
 */
public fun reificationException(): Nothing = throw IllegalArgumentException("The element is not of the reified type")
