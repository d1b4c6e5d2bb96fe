/*
 * Defines the operations a context needs for matrices over a ring: scaling by machine integers or
 * ring elements from either side, negation, addition and subtraction. Being a KoneContext with
 * member extensions, these operators can only be called where an implementation is the dispatch
 * receiver.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance


public interface MatrixCategoryOverRing<
        Number,
        Matrix : MDList2<out Number>
> : KoneContext {
    /**
     * The integer overloads let plain Kotlin literals scale a matrix without first converting them
     * to Number; each has a left-hand twin below.
     */
    public operator fun Matrix.times(other: Int): Matrix
    public operator fun Matrix.times(other: UInt): Matrix
    public operator fun Matrix.times(other: Long): Matrix
    public operator fun Matrix.times(other: ULong): Matrix
    public operator fun Int.times(other: Matrix): Matrix
    public operator fun UInt.times(other: Matrix): Matrix
    public operator fun Long.times(other: Matrix): Matrix
    public operator fun ULong.times(other: Matrix): Matrix
    public operator fun Matrix.times(other: Number): Matrix
    public operator fun Number.times(other: Matrix): Matrix
    public operator fun Matrix.unaryMinus(): Matrix
    /**
     * Both operands share the Matrix type; the interface itself does not check that their shapes
     * match.
     */
    public operator fun Matrix.plus(other: Matrix): Matrix
    public operator fun Matrix.minus(other: Matrix): Matrix
    
    /**
     * The empty companion gives extension functions a named receiver to attach to.
     */
    public companion object

    // Registry key; the constructor takes the supplied types and stores them, and toString prints them.
    @Suppliable
    public class Key<@Supply Number, @Supply Matrix : MDList2<out Number>> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType,
    ) : SuppliedTypeRegistryKey<MatrixCategoryOverRing<Number, Matrix>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.MatrixCategoryOverRing.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForMatrix),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.MatrixCategoryOverRing", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForMatrix)), false)),
            )
            afterSuppliance()
        }
    }
}
