/*
 * Declares a chain of ring interfaces. Ring adds additive inverses to a semiring and mixes in
 * machine integers through valueOf; CommutativeRing and EuclideanRing declare no new operations,
 * only their keys. Each Key fills suppliedTypesStorage with its type argument and the full keyed
 * type before it calls afterSuppliance. The commutative and Euclidean keys imply the next weaker
 * key: EuclideanRing implies CommutativeRing, and CommutativeRing implies Ring.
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
 * A semiring that is a group under addition. A machine integer k stands for k·one.
 */
public interface Ring<N> : Semiring<N>, Group<N> {
    /**
     * The integer is turned into a ring element as one multiplied by it, using the semiring's
     * multiplication by Int, so valueOf(3) is one·3.
     */
    public fun valueOf(arg: Int): N = one * arg
    public fun valueOf(arg: Long): N = one * arg

    /**
     * Each mixed operation lifts the integer with valueOf and then uses the ring's own plus or
     * minus, so x + 2 means x + 2·one.
     */
    public operator fun N.plus(other: Int): N = this + valueOf(other)
    public operator fun N.minus(other: Int): N = this - valueOf(other)
    public operator fun Int.plus(other: N): N = valueOf(this) + other
    public operator fun Int.minus(other: N): N = valueOf(this) - other
    public operator fun N.plus(other: Long): N = this + valueOf(other)
    public operator fun N.minus(other: Long): N = this - valueOf(other)
    public operator fun Long.plus(other: N): N = valueOf(this) + other
    public operator fun Long.minus(other: N): N = valueOf(this) - other
    /**
     * Only minus is declared here for unsigned integers; the unsigned valueOf comes from a
     * supertype.
     */
    public operator fun N.minus(other: UInt): N = this - valueOf(other)
    public operator fun UInt.minus(other: N): N = valueOf(this) - other
    public operator fun N.minus(other: ULong): N = this - valueOf(other)
    public operator fun ULong.minus(other: N): N = valueOf(this) - other

    /**
     * Unlike the keys below, this key implies no other key.
     */
    @Suppliable
    public class Key<@Supply N> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForN: SuppliedType,
    ) : SuppliedTypeRegistryKey<Ring<N>>() {
        /**
         * The storage holds the key's own type argument and the full Ring<N> type; afterSuppliance
         * runs only after the storage is filled.
         */
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.Ring.Key" to listOf(suppliedTypeParameterForN),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.Ring", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForN)), false)),
            )
            afterSuppliance()
        }
    }
}

/**
 * Commutativity is a law that implementations must keep; no code checks it.
 */
public interface CommutativeRing<N> : Ring<N> {
    /**
     * Implies [Ring.Key] of the same number type.
     */
    @Suppliable
    public class Key<@Supply N> @SupplianceProvided constructor(
        @SupplianceProvided private val suppliedTypeParameterForN: SuppliedType,
    ) : SuppliedTypeRegistryKey<CommutativeRing<N>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.CommutativeRing.Key" to listOf(suppliedTypeParameterForN),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.CommutativeRing", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForN)), false)),
            )
            afterSuppliance()
        }

        /**
         * Each read builds a fresh Ring key over the same supplied type, so a commutative ring key
         * also stands for a ring key.
         */
        override val impliedKeys: ImpliedKeysRegistry<CommutativeRing<N>>
            get() = ImpliedKeysRegistry { impliesSame(Ring.Key<N>(suppliedTypeParameterForN)) }
    }
}

/**
 * Combines the commutative ring with the Euclidean semiring's division with remainder.
 */
public interface EuclideanRing<N> : CommutativeRing<N>, EuclideanSemiring<N> {
    /**
     * Implies [CommutativeRing.Key] of the same number type.
     */
    @Suppliable
    public class Key<@Supply N> @SupplianceProvided constructor(
        @SupplianceProvided private val suppliedTypeParameterForN: SuppliedType,
    ) : SuppliedTypeRegistryKey<EuclideanRing<N>>() {
        init {
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.algebraic.EuclideanRing.Key" to listOf(suppliedTypeParameterForN),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.algebraic.EuclideanRing", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForN)), false)),
            )
            afterSuppliance()
        }

        /**
         * Only CommutativeRing is implied directly; a Ring key is reached through the commutative
         * ring key's own implication.
         */
        override val impliedKeys: ImpliedKeysRegistry<EuclideanRing<N>>
            get() = ImpliedKeysRegistry { impliesSame(CommutativeRing.Key<N>(suppliedTypeParameterForN)) }
    }
}
