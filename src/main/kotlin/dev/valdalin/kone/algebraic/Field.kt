/*
 * Declares the field interface: division on top of a commutative ring, mixed division with machine
 * integers through valueOf, and powers with signed exponents by way of reciprocals. Its Key
 * records the keyed Field type and implies the commutative ring key of the same number type.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.squaringPower
import dev.valdalin.kone.registry.ImpliedKeysRegistry
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

/**
 * A commutative ring with division by every non-zero element.
 */
public interface Field<N> : CommutativeRing<N> {
    public operator fun N.div(other: N): N
    /**
     * The reciprocal is one divided by the value, so what happens for zero depends on the
     * implementation's div.
     */
    public fun N.reciprocal(): N = one / this

    /**
     * The integer is first lifted with valueOf, that is k·one, and then the field's own division
     * runs: x / 3 means x / (3·one).
     */
    public operator fun N.div(other: Int): N = this / valueOf(other)
    public operator fun N.div(other: UInt): N = this / valueOf(other)
    public operator fun N.div(other: Long): N = this / valueOf(other)
    public operator fun N.div(other: ULong): N = this / valueOf(other)
    public operator fun Int.div(other: N): N = valueOf(this) / other
    public operator fun UInt.div(other: N): N = valueOf(this) / other
    public operator fun Long.div(other: N): N = valueOf(this) / other
    public operator fun ULong.div(other: N): N = valueOf(this) / other

    /**
     * Unsigned exponents are handed to squaringPower with the value as base.
     */
    public fun N.power(exponent: UInt): N = squaringPower(this, exponent)
    public fun N.power(exponent: ULong): N = squaringPower(this, exponent)

    /**
     * A negative exponent gives the reciprocal of the positive power; for Int.MIN_VALUE the negated exponent reads
     * as the unsigned 2^31.
     */
    public fun N.power(exponent: Int): N =
        if (exponent >= 0) power(exponent.toUInt()) else power((-exponent).toUInt()).reciprocal()
    /**
     * This works like the Int version: Long.MIN_VALUE negates to itself and toULong reads it as
     * 2^63. For example, a base of 2 with exponent −3 gives power(3) = 8, then the reciprocal 1/8.
     */
    public fun N.power(exponent: Long): N =
        if (exponent >= 0L) power(exponent.toULong()) else power((-exponent).toULong()).reciprocal()

    /**
     * Implies [CommutativeRing.Key] of the same number type.
     */
    @Suppliable
    public class Key<@Supply N> @SupplianceProvided constructor(
        @SupplianceProvided private val suppliedTypeParameterForN: SuppliedType,
    ) : SuppliedTypeRegistryKey<Field<N>>() {
        // The storage holds the key's own type argument and the full Field<N> type it keys;
        // afterSuppliance is called only after the storage is filled.
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.Field.Key" to listOf(suppliedTypeParameterForN),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.Field", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForN)), false)),
            )
            afterSuppliance()
        }

        // Each read builds a new registry that holds a fresh CommutativeRing key over the same
        // supplied type.
        override val impliedKeys: ImpliedKeysRegistry<Field<N>>
            get() = ImpliedKeysRegistry { impliesSame(CommutativeRing.Key<N>(suppliedTypeParameterForN)) }
    }
}
