/*
 * Matrix operations over a commutative ring, entry by entry, each result built through the matrix
 * factory. Sums and differences need operands of the same shape.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2

/**
 * The class is open and mapEntries is protected, so a subclass can add entry-wise operations by
 * passing another transform.
 */
internal open class MatrixCategoryOverRingViaDefault<Number, Matrix : MDList2<Number>>(
    private val matrixFactory: MatrixFactory<Number, Matrix>,
    private val ring: CommutativeRing<Number>,
) : MatrixCategoryOverRing<Number, Matrix> {
    /**
     * A new matrix of the same shape comes from the factory, and each cell holds the transform of
     * the matching cell; the receiver is only read.
     */
    protected fun Matrix.mapEntries(transform: (Number) -> Number): Matrix =
        matrixFactory.generateMatrix(rowNumber, columnNumber) { row, column -> transform(this[row, column]) }

    private fun Matrix.zipEntries(other: Matrix, transform: (Number, Number) -> Number): Matrix {
        // Mismatched shapes throw IllegalArgumentException: a 2×3 matrix plus a 3×2 one fails
        // before any entry is computed.
        require(rowNumber == other.rowNumber && columnNumber == other.columnNumber) { "Cannot combine matrices of different shapes." }
        return matrixFactory.generateMatrix(rowNumber, columnNumber) { row, column -> transform(this[row, column], other[row, column]) }
    }

    override fun Matrix.times(other: Int): Matrix = mapEntries { ring { it * other } }
    override fun Matrix.times(other: UInt): Matrix = mapEntries { ring { it * other } }
    override fun Matrix.times(other: Long): Matrix = mapEntries { ring { it * other } }
    override fun Matrix.times(other: ULong): Matrix = mapEntries { ring { it * other } }
    /**
     * The scalar stays on the left of each entry's product. The ring is commutative, so this gives
     * the same result as multiplying on the right.
     */
    override fun Int.times(other: Matrix): Matrix = other.mapEntries { ring { this@times * it } }
    override fun UInt.times(other: Matrix): Matrix = other.mapEntries { ring { this@times * it } }
    override fun Long.times(other: Matrix): Matrix = other.mapEntries { ring { this@times * it } }
    override fun ULong.times(other: Matrix): Matrix = other.mapEntries { ring { this@times * it } }
    /**
     * Scaling by a ring element multiplies every entry by it.
     */
    override fun Matrix.times(other: Number): Matrix = mapEntries { ring { it * other } }
    override fun Number.times(other: Matrix): Matrix = other.mapEntries { ring { this@times * it } }
    override fun Matrix.unaryMinus(): Matrix = mapEntries { ring { -it } }
    /**
     * Sum and difference pair up the cells at the same row and column, after zipEntries has
     * checked the shapes.
     */
    override fun Matrix.plus(other: Matrix): Matrix = zipEntries(other) { a, b -> ring { a + b } }
    override fun Matrix.minus(other: Matrix): Matrix = zipEntries(other) { a, b -> ring { a - b } }
}
