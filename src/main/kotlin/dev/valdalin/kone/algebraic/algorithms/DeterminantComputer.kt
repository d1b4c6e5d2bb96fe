/*
 * A context that computes the determinant of a square matrix, and the registry key under which such
 * a context is stored for a number and matrix type.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

public interface DeterminantComputer<Number, Matrix : MDList2<out Number>> : KoneContext {
    /**
     * The receiver is the matrix and the result is a single element value; the top-level
     * determinant(matrix) in Determinant.kt calls this member with the computer as receiver.
     */
    public fun Matrix.determinant(): Number

    public companion object

    /**
     * The Key stores a DeterminantComputer with both type arguments invariant, matching the
     * interface's own parameters, unlike the checker keys, which project out on Number and in on
     * Matrix.
     */
    @Suppliable
    public class Key<@Supply Number, @Supply Matrix : MDList2<out Number>> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
    ) : SuppliedTypeRegistryKey<DeterminantComputer<Number, Matrix>>() {
        init {
            // Each map entry pairs a fully qualified class name with the supplied types of that
            // class's type parameters, in declaration order: Number then Matrix for the Key, and
            // one DeterminantComputer type built from them for SuppliedTypeRegistryKey.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.DeterminantComputer.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.DeterminantComputer", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix)), false)),
            )
            afterSuppliance()
        }
    }
}
