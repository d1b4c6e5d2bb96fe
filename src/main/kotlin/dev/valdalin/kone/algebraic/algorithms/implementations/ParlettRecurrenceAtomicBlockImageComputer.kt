/*
 * Declares an opt-in internal context that maps one atomic block of a Matrix to its image matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2

@ParlettRecurrenceInternalApi
public interface ParlettRecurrenceAtomicBlockImageComputer<out Number, Matrix : MDList2<Number>> : KoneContext {
    public fun Matrix.atomicBlockImage(): Matrix
}
