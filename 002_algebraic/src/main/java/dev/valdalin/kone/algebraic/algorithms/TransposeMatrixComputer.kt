/*
 * Declares a context that transposes a two-dimensional matrix, plus a nested covariant registry
 * key whose value type is the computer.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.Supply

public interface TransposeMatrixComputer<Number: Any, Matrix : MDList2<out Number>> : KoneContext {
    /**
     * The result has the receiver's own Matrix type rather than a general MDList2.
     */
    public fun Matrix.transpose(): Matrix

    public companion object

    @Suppliable
    public class Key<@Supply out Number : Any, @Supply out Matrix : MDList2<out Number>> : SuppliedTypeRegistryKey<TransposeMatrixComputer<out Number, Matrix>>(), SuppliableClass
}
