/*
 * Supplies and registers a Double PositiveSquareRootComputer.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Returns PositiveSquareRootViaDefaultForDouble itself, so every call yields the same value.
 */
public fun PositiveSquareRootComputer.Companion.viaDefaultForDouble(): PositiveSquareRootComputer<Double> =
    PositiveSquareRootViaDefaultForDouble

/**
 * Binds the Double key directly to that value, with no cached wrapper around it.
 */
context(_: MutableOwnedProviderRegistry)
public fun PositiveSquareRootComputer.Companion.setViaDefaultForDouble(): Unit =
    PositiveSquareRootComputer.Key<Double>(suppliedTypeOf<Double>()) correspondsTo viaDefaultForDouble()
