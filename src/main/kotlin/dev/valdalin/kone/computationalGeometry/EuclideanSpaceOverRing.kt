/*
 * Joins the Euclidean vector space and the affine space over a ring into one context, and defines
 * its registry key. The key stores its three descriptors twice: under its own class name, and,
 * under SuppliedTypeRegistryKey, as the parameterized EuclideanSpaceOverRing descriptor with every
 * argument invariant.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

public interface EuclideanSpaceOverRing<Number, Vector, Point> :
    EuclideanVectorSpaceOverRing<Number, Vector>, AffineSpaceOverRing<Number, Vector, Point> {
    public companion object

    /**
     * Equal to another key of the same three descriptors.
     */
    @Suppliable
    public class Key<@Supply Number, @Supply Vector, @Supply Point> @SupplianceProvided constructor(
        @SupplianceProvided numberType: SuppliedType,
        @SupplianceProvided vectorType: SuppliedType,
        @SupplianceProvided pointType: SuppliedType,
    ) : SuppliedTypeRegistryKey<EuclideanSpaceOverRing<Number, Vector, Point>>() {
        /**
         * Unlike the field key, the descriptors here are plain constructor parameters used only in
         * this init, and the key declares no implied keys.
         */
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverRing.Key" to listOf(numberType, vectorType, pointType),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular(
                    "dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverRing",
                    listOf(numberType, vectorType, pointType).map { SuppliedProjection.Regular(KVariance.INVARIANT, it) },
                    false
                )),
            )
            afterSuppliance()
        }
    }
}
