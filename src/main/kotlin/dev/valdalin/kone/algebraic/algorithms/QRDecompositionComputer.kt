/*
 * Declares a context that computes QR decompositions of two-dimensional matrices, plus a registry
 * key that describes such a context by runtime type descriptors. The key's secondary constructor
 * takes one descriptor for Number and one for Matrix. It builds a descriptor of the keyed computer
 * type and stores both under qualified-name strings in suppliedTypesStorage, then calls
 * afterSuppliance. toString reads the key's own entry back.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypesStorageDelegate
import kotlin.reflect.KVariance

public interface QRDecompositionComputer<Number, Matrix : MDList2<Number>> : KoneContext {
    /**
     * Works on the matrix given as receiver and returns its factors as a QRDecomposition over the
     * same Number and Matrix types.
     */
    public fun Matrix.qrDecomposition(): QRDecomposition<Number, Matrix>
    
    public companion object
    
    @Suppliable
    public class Key<@Supply Number, @Supply Matrix: MDList2<Number>>() : SuppliedTypeRegistryKey<QRDecompositionComputer<out Number, Matrix>>(), SuppliableClass {
        override fun toString(): String = "dev.valdalin.kone.algebraic.algorithms.QRDecompositionComputer.Key<${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.QRDecompositionComputer.Key"]!![0]}, ${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.QRDecompositionComputer.Key"]!![1]}>"
        override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()
        
        @SupplianceProvided
        public constructor(
            @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
            @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
        ) : this() {
            // Describes the keyed type QRDecompositionComputer<out Number, Matrix>: Number gets an
            // OUT projection and Matrix an INVARIANT one, matching the type argument given to
            // SuppliedTypeRegistryKey.
            val selfType = SuppliedType.Regular(
                name = "dev.valdalin.kone.algebraic.algorithms.QRDecompositionComputer",
                projections = listOf(
                    SuppliedProjection.Regular(KVariance.OUT, suppliedTypeParameterForNumber),
                    SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix),
                ),
                isMarkedNullable = false
            )
            // The entry under the key's own name lists Number then Matrix, which is the order
            // toString reads with indices 0 and 1.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.QRDecompositionComputer.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(selfType)
            )
            afterSuppliance()
        }
    }
}
