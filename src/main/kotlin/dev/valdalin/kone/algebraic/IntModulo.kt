/*
 * Binds the Reification, Ring and Hashing keys for kotlin.Int in the surrounding mutable registry
 * to an IntModuloRing with the given modulus.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImpliedUsingFirst
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType

context(_: MutableOwnedProviderRegistry)
public fun IntModuloRing.Companion.set(modulus: Int) {
    // The ring is built inside the lambda, so each of the three keys gets its own IntModuloRing
    // instance, and a zero modulus throws on the first construction.
    arrayOf(
        Reification.Key<Int>(SuppliedType.Regular("kotlin.Int", listOf<SuppliedProjection>(), false)), Ring.Key<Int>(SuppliedType.Regular("kotlin.Int", listOf<SuppliedProjection>(), false)), Hashing.Key<Int>(SuppliedType.Regular("kotlin.Int", listOf<SuppliedProjection>(), false)),
    ).forEach { key -> key.withImpliedUsingFirst correspondsTo IntModuloRing(modulus) }
}
