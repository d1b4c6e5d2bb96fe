/*
 * Declares a context that computes a Schur decomposition of a two-dimensional matrix, plus a
 * nested registry key typed by the same number and matrix parameters.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.Supply

public interface SchurDecompositionComputer<Number: Any, Matrix : MDList2<out Number>> : KoneContext {
    public fun Matrix.schurDecomposition(): SchurDecomposition<Number, Matrix>

    public companion object

    /**
     * The key's value type projects Number as out, and both parameters are declared out, so the
     * key is covariant in them.
     */
    @Suppliable
    public class Key<@Supply out Number : Any, @Supply out Matrix : MDList2<out Number>> : SuppliedTypeRegistryKey<SchurDecompositionComputer<out Number, Matrix>>(), SuppliableClass
}
