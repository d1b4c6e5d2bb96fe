/*
 * Defines a context for building two-dimensional matrices of one element type, and a registry key
 * that records its type arguments at runtime. Implementations supply generateMatrix and mapMatrix,
 * and fillMatrix is built on generateMatrix. The Key's secondary constructor fills
 * suppliedTypesStorage under two class names and then calls afterSuppliance. toString reads those
 * stored types back.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.collections.map.KoneMap
import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypesStorageDelegate
import kotlin.reflect.KVariance

public interface MatrixFactory<Number, Matrix : MDList2<Number>> : KoneContext {
    public fun generateMatrix(
        rowNumber: UInt,
        columnNumber: UInt,
        generator: (row: UInt, column: UInt) -> Number,
    ): Matrix
    
    /**
     * The generator ignores both indices, so every cell gets the same value: fillMatrix(2u, 3u, x)
     * gives a 2×3 matrix of x.
     */
    public fun fillMatrix(rowNumber: UInt, columnNumber: UInt, number: Number): Matrix =
        generateMatrix(rowNumber, columnNumber) { _, _ -> number }
    
    
    public fun mapMatrix(
        rowNumber: UInt,
        columnNumber: UInt,
        numbers: KoneMap<MDIndex, Number>,
    ): Matrix
    
    public companion object

    @Suppliable
    public class Key<@Supply Number, @Supply Matrix : MDList2<Number>>() : SuppliedTypeRegistryKey<MatrixFactory<Number, Matrix>>(), SuppliableClass {
        override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()
        
        @SupplianceProvided
        public constructor(
            @SupplianceProvided
            suppliedTypeParameterForNumber: SuppliedType,
            @SupplianceProvided
            suppliedTypeParameterForMatrix: SuppliedType,
        ) : this() {
            // The first entry lists Key's own type arguments in the order Number, Matrix, which
            // toString relies on. The second entry records the supertype as a non-null
            // MatrixFactory<Number, Matrix> with invariant projections.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.MatrixFactory.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.MatrixFactory", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix)), isMarkedNullable = false)),
            )
            // This call comes only after storage has been assigned.
            afterSuppliance()
        }
        
        /**
         * The result renders as Key<Number, Matrix> from indices 0 and 1 of the Key entry. The !!
         * throws if that entry is absent from storage.
         */
        override fun toString(): String =
            "dev.valdalin.kone.algebraic.MatrixFactory.Key<" +
                    "${suppliedTypesStorage["dev.valdalin.kone.algebraic.MatrixFactory.Key"]!![0]}" +
                    ", " +
                    "${suppliedTypesStorage["dev.valdalin.kone.algebraic.MatrixFactory.Key"]!![1]}" +
                    ">"
    }
}
