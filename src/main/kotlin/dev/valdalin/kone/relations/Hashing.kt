/*
 * A hashing strategy for a type, which by default uses the value's own hashCode. It comes with a
 * registry key that names the hashing of a given type argument at runtime.
 */
package dev.valdalin.kone.relations

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

/**
 * Gives hash codes that agree with the paired equality.
 */
public interface Hashing<T> {
    /**
     * The default agrees with the default Equality, which compares with ==.
     */
    public fun T.hash(): Int = hashCode()

    /**
     * A key is built from the descriptor of T, so keys built for equal descriptors are equal and
     * find the same registry entry.
     */
    @Suppliable
    public class Key<@Supply T> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForT: SuppliedType,
    ) : SuppliedTypeRegistryKey<Hashing<T>>() {
        init {
            // This records T under this class's name and Hashing<T> under
            // SuppliedTypeRegistryKey's name. Equality and hashCode compare this whole map.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.relations.Hashing.Key" to listOf(suppliedTypeParameterForT),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.relations.Hashing", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForT)), false)),
            )
            // This runs only after the storage is assigned, because the storage must be set before
            // it is read.
            afterSuppliance()
        }
    }
}
