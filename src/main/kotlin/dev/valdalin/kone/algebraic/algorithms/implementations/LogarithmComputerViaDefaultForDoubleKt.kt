/*
 * Exposes the single shared Double logarithm object and registers it under the Double logarithm
 * key.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

public fun LogarithmComputer.Companion.viaDefaultForDouble(): LogarithmComputer<Double> = LogarithmComputerViaDefaultForDouble

context(_: MutableOwnedProviderRegistry)
/**
 * The shared object is registered directly and is not wrapped in a cached provider.
 */
public fun LogarithmComputer.Companion.setViaDefaultForDouble(): Unit =
    LogarithmComputer.Key<Double>(suppliedTypeOf<Double>()) correspondsTo viaDefaultForDouble()
