/*
 * Declares a context that tells whether a two-dimensional list is a unit matrix. It also declares
 * a registry key, parameterised by element and matrix type, under which such a checker is stored.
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

public interface IsUnitMatrixChecker<Number, in Matrix: MDList2<out Number>>: KoneContext {
    public fun Matrix.isOne(): Boolean
    
    public companion object
    
    /**
     * The stored checker is projected out on Number and in on Matrix.
     */
    @Suppliable
    public class Key<@Supply Number, @Supply Matrix: MDList2<out Number>> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
    ) : SuppliedTypeRegistryKey<IsUnitMatrixChecker<out Number, in Matrix>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixChecker.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixChecker", listOf(SuppliedProjection.Regular(KVariance.OUT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.IN, suppliedTypeParameterForMatrix)), false)),
            )
            afterSuppliance()
        }
    }
}
