/*
 * Extends ring matrix operations with division of a matrix by built-in integer types and by its
 * own element type. The nested Key names this capability in the registry for a specific element
 * and matrix type. Its implied keys list the ring key, matching the interface's inheritance.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.ImpliedKeysRegistry
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

public interface MatrixCategoryOverField<Number, Matrix : MDList2<out Number>> : MatrixCategoryOverRing<Number, Matrix> {

    public operator fun Matrix.div(other: Int): Matrix

    public operator fun Matrix.div(other: UInt): Matrix

    public operator fun Matrix.div(other: Long): Matrix

    public operator fun Matrix.div(other: ULong): Matrix

    /**
     * Dividing by the element type needs a field, and this is the only division here that does not
     * take an integer.
     */
    public operator fun Matrix.div(other: Number): Matrix

    public companion object

    @Suppliable
    public class Key<@Supply Number, @Supply Matrix : MDList2<out Number>> @SupplianceProvided constructor(
        @SupplianceProvided private val suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided private val suppliedTypeParameterForMatrix: SuppliedType,
    ) : SuppliedTypeRegistryKey<MatrixCategoryOverField<Number, Matrix>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.MatrixCategoryOverField.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.MatrixCategoryOverField", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix)), false)),
            )
            afterSuppliance()
        }

        /**
         * The registry is built lazily, on first access, and then reused.
         */
        override val impliedKeys: ImpliedKeysRegistry<MatrixCategoryOverField<Number, Matrix>> by lazy {
            ImpliedKeysRegistry {
                impliesSame(MatrixCategoryOverRing.Key<Number, Matrix>(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix))
            }
        }

        /**
         * Both supplied type arguments are included, so keys for different types print
         * differently.
         */
        override fun toString(): String =
            "dev.valdalin.kone.algebraic.MatrixCategoryOverField.Key<$suppliedTypeParameterForNumber, $suppliedTypeParameterForMatrix>"
    }
}
