package dev.valdalin.kone.algebraic

import dev.valdalin.kone.registry.OwnedRegistryBuilder
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.suppliedTypes.SuppliedType

context(koneContextRegistryBuilder: OwnedRegistryBuilder)
public fun BigIntegerContext.set() {
    val key = SuppliedType.Regular("java.math.BigInteger", emptyList(), false)

    // The same context answers all four lookups for BigInteger, so each key, together with the
    // keys it implies, maps to BigIntegerContext.
    listOf(
        Reification.Key(key),
        EuclideanRing.Key(key),
        Order.Key(key),
        Hashing.Key(key),
    ).forEach {
        it.withImplied correspondsTo BigIntegerContext
    }
}
