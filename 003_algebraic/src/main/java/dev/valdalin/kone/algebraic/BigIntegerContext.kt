package dev.valdalin.kone.algebraic

import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.suppliedTypes.SuppliedType
import java.math.BigInteger

context(koneContextRegistryBuilder: MutableOwnedProviderRegistry)
public fun BigIntegerContext.set() {
    val key = SuppliedType.Regular("java.math.BigInteger", emptyList(), false)

    // The same context answers all four lookups for BigInteger, so each key, together with the
    // keys it implies, maps to BigIntegerContext.
    listOf(
        Reification.Key<BigInteger>(key),
        EuclideanRing.Key<BigInteger>(key),
        Order.Key<BigInteger>(key),
        Hashing.Key<BigInteger>(key),
    ).forEach {
        it.withImplied correspondsTo BigIntegerContext
    }
}
