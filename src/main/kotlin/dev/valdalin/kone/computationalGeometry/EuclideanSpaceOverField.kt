/*
 * Adds division of a vector by a number to the Euclidean space over a ring, and defines a registry
 * key for it. The key is built from three type descriptors. Its init records them under the key's
 * own class name and, as one parameterized EuclideanSpaceOverField descriptor, under
 * SuppliedTypeRegistryKey, then calls afterSuppliance. impliedKeys names the ring key of the same
 * descriptors as implied by this one.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.registry.ImpliedKeysRegistry
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

public interface EuclideanSpaceOverField<Number, Vector, Point> : EuclideanSpaceOverRing<Number, Vector, Point> {
    public operator fun Vector.div(other: Number): Vector

    public companion object

    /**
     * Equal to another key of the same three descriptors. Implies [EuclideanSpaceOverRing.Key] of the same ones.
     */
    @Suppliable
    public class Key<@Supply Number, @Supply Vector, @Supply Point> @SupplianceProvided constructor(
        @SupplianceProvided private val numberType: SuppliedType,
        @SupplianceProvided private val vectorType: SuppliedType,
        @SupplianceProvided private val pointType: SuppliedType,
    ) : SuppliedTypeRegistryKey<EuclideanSpaceOverField<Number, Vector, Point>>() {
        init {
            // The storage is set before afterSuppliance runs, so that call sees both entries.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverField.Key" to listOf(numberType, vectorType, pointType),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular(
                    "dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverField",
                    listOf(numberType, vectorType, pointType).map { SuppliedProjection.Regular(KVariance.INVARIANT, it) },
                    false
                )),
            )
            afterSuppliance()
        }

        /**
         * A new registry is built on each read. The descriptors are kept as private fields so this
         * getter can pass them on.
         */
        override val impliedKeys: ImpliedKeysRegistry<EuclideanSpaceOverField<Number, Vector, Point>>
            get() = ImpliedKeysRegistry { impliesSame(EuclideanSpaceOverRing.Key<Number, Vector, Point>(numberType, vectorType, pointType)) }
    }
}
