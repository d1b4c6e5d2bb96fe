/*
 * Supplies and registers a Double PlanarVectorArgumentComputer backed by kotlin.math.atan2, with
 * one shared object behind every call.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.algorithms.PlanarVectorArgumentComputer
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlin.math.atan2

/**
 * atan2 takes y first, so (x, y) = (-1, 0) gives π and (0, 1) gives π/2. Results lie between -π
 * and π.
 */
private object PlanarVectorArgumentComputerViaDefaultForDouble : PlanarVectorArgumentComputer<Double> {
    override fun planarVectorArgument(x: Double, y: Double): Double = atan2(y, x)
}

public fun PlanarVectorArgumentComputer.Companion.viaDefaultForDouble(): PlanarVectorArgumentComputer<Double> =
    PlanarVectorArgumentComputerViaDefaultForDouble

/**
 * Binds the Double key directly to that same object, with no cached wrapper.
 */
context(_: MutableOwnedProviderRegistry)
public fun PlanarVectorArgumentComputer.Companion.setViaDefaultForDouble(): Unit =
    PlanarVectorArgumentComputer.Key<Double>(suppliedTypeOf<Double>()) correspondsTo viaDefaultForDouble()
