/*
 * Decides whether a matrix is zero by visiting every index of its size and testing each element
 * with the supplied commutative ring.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixChecker
import dev.valdalin.kone.algebraic.isZero
import dev.valdalin.kone.collections.iterables.getAndMoveNext
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.MDSizeStrides

internal class IsZeroMatrixCheckerViaDefault<Number, Matrix: MDList2<out Number>> (
    private val numberRing: CommutativeRing<Number>,
) : IsZeroMatrixChecker<Number, Matrix> {
    // The matrix is zero when every element is zero in the number ring.
    override fun Matrix.isZero(): Boolean {
        // The iterator yields every index within the matrix's size.
        val iterator = MDSizeStrides(size).iterator()
        while (iterator.hasNext()) {
            val element = this[iterator.getAndMoveNext()]
            // Returns false at the first element the ring does not treat as zero, so later
            // elements are never read.
            if (!numberRing { element.isZero() }) return false
        }
        // Reached only when no element failed the test; a size with no indices also gives true.
        return true
    }
}
