/*
 * Declares a context that computes a Schur decomposition of a two-dimensional matrix, plus a
 * nested registry key typed by the same number and matrix parameters.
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
import kotlin.reflect.KVariance

public interface SchurDecompositionComputer<Number: Any, Matrix : MDList2<out Number>> : KoneContext {
    public fun Matrix.schurDecomposition(): SchurDecomposition<Number, Matrix>

    public companion object

    /**
     * The key's value type projects Number as out, and Number is declared out, so the key is
     * covariant in it; Matrix stands invariant in the value type, so the key is invariant in it.
     */
    @Suppliable
    public class Key<@Supply out Number : Any, @Supply Matrix : MDList2<out Number>> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
    ) : SuppliedTypeRegistryKey<SchurDecompositionComputer<out Number, Matrix>>(), SuppliableClass {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.SchurDecompositionComputer.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.SchurDecompositionComputer", listOf(SuppliedProjection.Regular(KVariance.OUT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix)), false)),
            )
            afterSuppliance()
        }
    }
}
