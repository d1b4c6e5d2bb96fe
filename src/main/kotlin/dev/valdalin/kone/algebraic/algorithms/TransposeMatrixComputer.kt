/*
 * Declares a context that transposes a two-dimensional matrix, plus a nested registry key, covariant
 * in Number, whose value type is the computer.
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

/**
 * Number has no Any bound here, unlike in the Schur computer, so the element type may be nullable.
 */
public interface TransposeMatrixComputer<Number, Matrix : MDList2<out Number>> : KoneContext {
    /**
     * The result has the receiver's own Matrix type rather than a general MDList2.
     */
    public fun Matrix.transpose(): Matrix

    /**
     * The empty companion gives a named receiver, TransposeMatrixComputer.Companion, that
     * extensions can target.
     */
    public companion object

    /**
     * Both constructor arguments describe Number and Matrix at runtime. The value type projects
     * Number as out and keeps Matrix invariant, which matches the key's own variance.
     */
    @Suppliable
    public class Key<@Supply out Number, @Supply Matrix : MDList2<out Number>> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
    ) : SuppliedTypeRegistryKey<TransposeMatrixComputer<out Number, Matrix>>(), SuppliableClass {
        init {
            // Keys are qualified names of this class and its supertype. The key's own entry lists
            // both parameters in declaration order, and the supertype's entry holds one Regular
            // type, the computer built from those same arguments.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.TransposeMatrixComputer.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.algorithms.TransposeMatrixComputer", listOf(SuppliedProjection.Regular(KVariance.OUT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix)), false)),
            )
            // Called last, after suppliedTypesStorage already holds both entries.
            afterSuppliance()
        }
    }
}
