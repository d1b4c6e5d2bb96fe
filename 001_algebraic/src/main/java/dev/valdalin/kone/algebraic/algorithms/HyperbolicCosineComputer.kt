/*
 * Defines a context type whose cosh maps a Number to its hyperbolic cosine, with a nested registry
 * key whose value type is that context for the same Number.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply

public interface HyperbolicCosineComputer<Number> : KoneContext {
    /**
     * Calculates the hyperbolic cosine of a given [x].
     */
    public fun cosh(x: Number): Number

    public companion object

    @Suppliable
    public class Key<@Supply Number> : SuppliedTypeRegistryKey<HyperbolicCosineComputer<Number>>()
}
