/*
 * Evaluates a scalar function on a square block of complex numbers by summing its Taylor series
 * around the mean of the block's diagonal. The class takes a field, an order, a complex extension,
 * matrix operations and a product routine as context, and uses them all inside one method. That
 * method shifts the block by the mean and adds series terms built from successive scaled powers of
 * the shifted block. It returns once both the latest term and a remainder estimate fall within the
 * tolerance, relative to the running sum. Norms are compared squared throughout, so no square
 * roots are taken.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.FieldExtension
import dev.valdalin.kone.algebraic.MatrixCategoryOverField
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.div
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.norm
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.algorithms.MatrixProductComputer
import dev.valdalin.kone.algebraic.algorithms.ScalarBaseForMatrixFunctionWithComplexNumberConvexHullBound
import dev.valdalin.kone.algebraic.algorithms.times
import dev.valdalin.kone.collections.interop.asKoneSequence
import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.collections.list.invoke
import dev.valdalin.kone.collections.list.implementations.KoneArrayFixedCapacityList
import dev.valdalin.kone.collections.map.KoneMap
import dev.valdalin.kone.collections.map.build
import dev.valdalin.kone.collections.utils.fold
import dev.valdalin.kone.collections.utils.maxOf
import dev.valdalin.kone.collections.utils.sum
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.of
import dev.valdalin.kone.multidimensionalCollections.sumOf
import dev.valdalin.kone.multidimensionalCollections.relations.equality
import dev.valdalin.kone.multidimensionalCollections.relations.hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.leq

@ParlettRecurrenceInternalApi
public class ParlettRecurrenceAtomicBlockImageComputerViaTaylorSeriesForComplexNumbers<
        out Number,
        Matrix : MDList2<ComplexNumber<Number>>,
>(
    private val matrixFactory: MatrixFactory<ComplexNumber<Number>, Matrix>,
    private val field: Field<Number>,
    private val order: Order<Number>,
    private val complexNumberFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
    private val matrixCategoryOverField: MatrixCategoryOverField<ComplexNumber<Number>, Matrix>,
    private val matrixProductComputer: MatrixProductComputer<ComplexNumber<Number>, Matrix>,
    private val atomicBlockImageComputationTolerance: @UnsafeVariance Number,
    private val function: ScalarBaseForMatrixFunctionWithComplexNumberConvexHullBound<@UnsafeVariance Number>,
): ParlettRecurrenceAtomicBlockImageComputer<ComplexNumber<Number>, Matrix> {
    /**
     * Computed once on first use and compared against squared Frobenius norms, so every stopping
     * test avoids square roots.
     */
    private val atomicBlockImageComputationToleranceSquared by lazy { field { atomicBlockImageComputationTolerance * atomicBlockImageComputationTolerance } }
    @OptIn(ExperimentalStdlibApi::class)
    override fun Matrix.atomicBlockImage(): Matrix {
        with(field) {
            if (rowNumber != columnNumber) TODO()
            val size = rowNumber
    
            // The diagonal entries give the expansion point and are also the point set passed to
            // function.bound in the remainder estimate.
            val spectre = KoneList(size) { this@atomicBlockImage[it, it] }
            // Mean of the diagonal; for example, diagonal entries 1 and 3 give sigma 2.
            val sigma = with(complexNumberFieldExtension) { sum(spectre) / size }
    
            // m is the block minus sigma at each diagonal position, so the diagonal entries of m
            // sum to zero.
            val m = with(matrixCategoryOverField) {
                this@atomicBlockImage - matrixFactory.mapMatrix(
                    size,
                    size,
                    KoneMap.build(keyEquality = MDIndex.equality(), keyHashing = MDIndex.hashing()) {
                        for (d in 0u ..< size) set(MDIndex.of(d, d), sigma)
                    }
                )
            }

            // y[i] is one plus the sum, over j below i, of y[j] times the entry at reversed
            // indices (size-1-i, size-1-j), so the recurrence starts from the bottom-right corner.
            // For size 2, y[0] = 1 and y[1] = 1 + T[0,1]. Each step reads only earlier entries, so
            // the list must be filled in index order.
            val y = KoneArrayFixedCapacityList<ComplexNumber<Number>>(size)
            for (i in 0u ..< size) y.add(
                (0u ..< i).asKoneSequence().fold(complexNumberFieldExtension.one) { accumulator, j ->
                    with(complexNumberFieldExtension) { accumulator + y[j] * this@atomicBlockImage[size - 1u - i, size - 1u - j] }
                }
            )
            // muSquared, the largest squared modulus (norm) in y, scales the remainder estimate in
            // the final stopping test.
            val muSquared = with(order) { y.maxOf { norm(it) } }

            // Taylor series of the function around the mean of the spectrum
            var s = 0u
            // Term zero is the function's value at sigma placed on the diagonal; evaluate takes
            // the term index first and the point second.
            var f = function.evaluate(s, sigma).let { value ->
                matrixFactory.mapMatrix(
                    size,
                    size,
                    KoneMap.build(keyEquality = MDIndex.equality(), keyHashing = MDIndex.hashing()) {
                        for (d in 0u ..< size) set(MDIndex.of(d, d), value)
                    }
                )
            }
            // Whenever term s is formed, p holds m^s/s!. It starts as m for s = 1, and after term
            // s it is multiplied by m/(s+1), giving m²/2 for s = 2 and m³/6 for s = 3.
            var p = m
            while (true) {
                s++
                val fNextSummand = with(matrixCategoryOverField) { function.evaluate(s, sigma) * p }
                with(matrixCategoryOverField) {
                    f += fNextSummand
                    // After this update, p is m^(s+1)/(s+1)!, and that is the p measured in the
                    // remainder test below.
                    with(matrixProductComputer) { p *= m / (s + 1u) }
                }

                // Squared Frobenius norm: the sum of the squared moduli (norm) of all entries.
                val fNormSquared = f.sumOf { norm(it) }
                val fNextSummandNormSquared = fNextSummand.sumOf { norm(it) }

                // The cheap check on the latest term comes first; the remainder estimate is
                // computed only after it passes.
                if (with(order) { fNextSummandNormSquared leq atomicBlockImageComputationToleranceSquared * fNormSquared }) {
                    val factorials = KoneList(size, initialElement = field.one) { previous, index -> previous * index }
                    // delta is the largest value of bound(t + s, spectre) divided by
                    // factorials[t], for t from 0 to size−1.
                    val delta = with(order) { (0u ..< size).asKoneSequence().maxOf { function.bound(it + s, spectre) / factorials[it] } }
                    val pNormSquared = p.sumOf { norm(it) }
                    // Stop when the bound on the remainder of the series is within the tolerance
                    if (with(order) { muSquared * delta * delta * pNormSquared leq atomicBlockImageComputationToleranceSquared * fNormSquared }) return f
                }
            }
        }
    }
}
