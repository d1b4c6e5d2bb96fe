/*
 * Declares an opt-in internal context that maps a matrix of complex numbers to its image under the
 * Parlett recurrence.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2

@ParlettRecurrenceInternalApi
public interface ParlettRecurrence<Number, Matrix : MDList2<ComplexNumber<Number>>> : KoneContext {
    public fun Matrix.image(): Matrix
}
