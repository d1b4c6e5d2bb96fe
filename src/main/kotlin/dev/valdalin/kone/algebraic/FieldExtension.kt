/*
 * A field of Vector values that contains the field of Number values: valueOf embeds a number, and
 * the named operations mix a vector with a number on either side.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.registry.ImpliedKeysRegistry
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

/**
 * The inherited integer valueOf overloads come from the ring side, while valueOf(Number) embeds a
 * base-field number into the extension.
 */
public interface FieldExtension<Number, Vector> : Field<Vector> {
    public fun valueOf(arg: Number): Vector

    /**
     * Both type parameters erase to Object, so operators named plus and so on for a Number operand
     * would clash with the Vector-with-Vector ones on the JVM; the distinct names avoid that.
     */
    public fun Vector.plusVectorNumber(other: Number): Vector
    public fun Vector.minusVectorNumber(other: Number): Vector
    public fun Vector.timesVectorNumber(other: Number): Vector
    public fun Vector.divVectorNumber(other: Number): Vector
    /**
     * These take the number on the left, which matters for minus and div, where the order of
     * operands changes the result.
     */
    public fun Number.plusNumberVector(other: Vector): Vector
    public fun Number.minusNumberVector(other: Vector): Vector
    public fun Number.timesNumberVector(other: Vector): Vector
    public fun Number.divNumberVector(other: Vector): Vector

    public companion object

    /**
     * Implies [Field.Key] of the extension type.
     */
    @Suppliable
    public class Key<@Supply Number, @Supply Vector> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
        @SupplianceProvided private val suppliedTypeParameterForVector: SuppliedType,
    ) : SuppliedTypeRegistryKey<FieldExtension<Number, Vector>>() {
        /**
         * The key's storage lists both type arguments in the order Number, Vector, matching the
         * keyed FieldExtension type.
         */
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.FieldExtension.Key" to listOf(suppliedTypeParameterForNumber, suppliedTypeParameterForVector),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.FieldExtension", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber), SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForVector)), false)),
            )
            afterSuppliance()
        }

        /**
         * Only the Vector type carries over: the implied key is a Field over the extension's
         * values, and Number plays no part in it.
         */
        override val impliedKeys: ImpliedKeysRegistry<FieldExtension<Number, Vector>>
            get() = ImpliedKeysRegistry { impliesSame(Field.Key<Vector>(suppliedTypeParameterForVector)) }
    }
}
