/*
 * Defines a context that applies a scalar-based function to a two-dimensional matrix, together
 * with a registry key that describes such a context by its three type arguments. The key's
 * secondary constructor takes the supplied types for Number, Matrix and Function. From them it
 * builds the supplied type of the registered applier, stores both in suppliedTypesStorage under
 * fully qualified class names, and then calls afterSuppliance. toString reads the three type
 * arguments back from that storage, so the stored order matters.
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

/**
 * Matrix function context.
 *
 * Applies a scalar-based [Function] to a [Matrix], producing a new [Matrix].
 */
public interface ScalarBasedMatrixFunctionApplier<Number, Matrix: MDList2<out Number>, Function: ScalarBaseForMatrixFunction<Number>> : KoneContext {
    /**
     * The matrix is the receiver, so code inside this context writes matrix after function. The
     * top-level after and invoke wrappers both forward to this member.
     */
    public infix fun Matrix.after(function: Function): Matrix

    public companion object
    
    /**
     * The registry value type projects Function as in, so an applier declared for a supertype of
     * Function also fits this key's type.
     */
    @Suppliable
    public class Key<@Supply Number, @Supply Matrix: MDList2<out Number>, @Supply Function: ScalarBaseForMatrixFunction<Number>>()
        : SuppliedTypeRegistryKey<ScalarBasedMatrixFunctionApplier<Number, Matrix, in Function>>(), SuppliableClass {
        /**
         * Maps a class's fully qualified name to the supplied types of its type arguments, in
         * declaration order.
         */
        override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()

        /**
         * Each parameter takes the supplied type of the matching type parameter, as
         * suppliedTypeOf gives it.
         */
        @SupplianceProvided
        public constructor(
            @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
            @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
            @SupplianceProvided suppliedTypeParameterForFunction: SuppliedType,
        ) : this() {
            // Supplied type of the registered value: ScalarBasedMatrixFunctionApplier<Number, Matrix, in Function>
            val applierSuppliedType = SuppliedType.Regular(
                "dev.valdalin.kone.algebraic.algorithms.ScalarBasedMatrixFunctionApplier",
                listOf(
                    SuppliedProjection.Regular(variance = KVariance.INVARIANT, type = suppliedTypeParameterForNumber),
                    SuppliedProjection.Regular(variance = KVariance.INVARIANT, type = suppliedTypeParameterForMatrix),
                    SuppliedProjection.Regular(variance = KVariance.IN, type = suppliedTypeParameterForFunction),
                ),
                false,
            )
            // Two entries are stored. One holds Key's own arguments in the order Number, Matrix,
            // Function. The other holds the single argument of SuppliedTypeRegistryKey, which is
            // the applier type built above with variances INVARIANT, INVARIANT and IN.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.algorithms.ScalarBasedMatrixFunctionApplier.Key" to listOf(
                    suppliedTypeParameterForNumber,
                    suppliedTypeParameterForMatrix,
                    suppliedTypeParameterForFunction,
                ),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(applierSuppliedType),
            )
            // Runs only after both storage entries are assigned.
            afterSuppliance()
        }
        
        /**
         * Indices 0, 1 and 2 are Number, Matrix and Function, in the order they were stored. The
         * !! throws if the Key entry is absent.
         */
        override fun toString(): String =
            "dev.valdalin.kone.algebraic.algorithms.ScalarBasedMatrixFunctionApplier.Key<" +
                "${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.ScalarBasedMatrixFunctionApplier.Key"]!![0]}, " +
                "${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.ScalarBasedMatrixFunctionApplier.Key"]!![1]}, " +
                "${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.ScalarBasedMatrixFunctionApplier.Key"]!![2]}>"
    }
}
