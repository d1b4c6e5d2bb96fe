/*
 * A context that inverts a matrix; the result is null when the matrix is not square or is singular.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.contexts.KoneContext
import dev.valdalin.kone.multidimensionalCollections.MDList2

public interface InverseMatrixComputer<Number, Matrix : MDList2<out Number>> : KoneContext {
    public fun Matrix.invert(): Matrix?

    public companion object
}
