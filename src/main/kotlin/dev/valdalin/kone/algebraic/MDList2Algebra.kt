/*
 * Implements matrix algebra over a commutative ring for square matrices of one fixed size.
 * Scalars, whether UInt, ULong or ring elements, act as diagonal matrices: adding one changes only
 * the main diagonal, while multiplying by one scales every entry. Each operation builds a new
 * matrix through ArrayMDList2, map or mapIndexed and leaves its operands as they are, so the only
 * state is the ring and the dimension. Entry arithmetic runs inside ring.run, so +, -, *, isZero
 * and neq are the ring's own. Because @JvmName is placed on overriding members, Kotlin reports
 * INAPPLICABLE_JVM_NAME, and this file-level suppression silences it.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.squaringPower
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.utils.sumOf
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList2
import dev.valdalin.kone.multidimensionalCollections.utils.all
import dev.valdalin.kone.multidimensionalCollections.utils.allIndexed
import dev.valdalin.kone.multidimensionalCollections.utils.map
import dev.valdalin.kone.multidimensionalCollections.utils.mapIndexed
import dev.valdalin.kone.relations.neq

// Algebra of square `dimension` x `dimension` matrices over `ring`; matrices of other sizes are not supported.
private class MDList2Algebra<Number>(
    private val ring: CommutativeRing<Number>,
    private val dimension: UInt,
): Algebra<Number, MDList2<Number>> {
    /**
     * Built once per instance and returned to every caller. Each cell holds ring.zero.
     */
    override val zero: MDList2<Number> = ArrayMDList2(dimension, dimension) { _, _ -> ring.zero }

    /**
     * The identity matrix, with ring.one on the main diagonal and ring.zero everywhere else.
     */
    override val one: MDList2<Number> = ArrayMDList2(dimension, dimension) { row, column -> if (row == column) ring.one else ring.zero }

    /**
     * Walks the cells in row-major order and returns false at the first unequal pair. For example,
     * two 2x2 matrices that differ only at [1,0] are rejected after three comparisons.
     */
    override fun MDList2<Number>.equalsTo(other: MDList2<Number>): Boolean {
        if (!(this.rowNumber == dimension && this.columnNumber == dimension)) TODO()
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        for (row in 0u ..< dimension) for (column in 0u ..< dimension) ring.run {
            if (this@equalsTo[row, column] neq other[row, column]) return false
        }
        return true
    }
    
    /**
     * True only if every entry passes the ring's isZero.
     */
    override fun MDList2<Number>.isZero(): Boolean {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        return all { ring.run { it.isZero() } }
    }
    
    override fun MDList2<Number>.isOne(): Boolean {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        // Diagonal cells must be one and all other cells zero. For example, [[1,0],[0,2]] fails at
        // [1,1].
        return allIndexed { row, column, number -> ring.run { if (row == column) number.isOne() else number.isZero() } }
    }
    
    
    /**
     * Embeds an integer as the scalar matrix arg·I. ring.valueOf runs once and its result fills
     * every diagonal cell, so dimension 2 with arg 3 gives [[3,0],[0,3]].
     */
    override fun valueOf(arg: UInt): MDList2<Number> = ring.run {
        val scalar = ring.valueOf(arg)
        // Inside ring.run, zero resolves to the ring's scalar zero rather than this algebra's zero
        // matrix.
        ArrayMDList2(dimension, dimension) { row, column -> if (row == column) scalar else zero }
    }
    override fun valueOf(arg: ULong): MDList2<Number> = ring.run {
        val scalar = ring.valueOf(arg)
        ArrayMDList2(dimension, dimension) { row, column -> if (row == column) scalar else zero }
    }
    /**
     * Places arg itself in each diagonal cell, so all of those cells refer to the same value.
     */
    fun valueOf(arg: Number): MDList2<Number> = ring.run {
        ArrayMDList2(dimension, dimension) { row, column -> if (row == column) arg else zero }
    }
    
    
    /**
     * Adding n means adding n·I, so only diagonal cells change. For example, [[1,2],[3,4]] + 5u
     * gives [[6,2],[3,9]].
     */
    override fun MDList2<Number>.plus(other: UInt): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        val summand = ring.valueOf(other)
        return mapIndexed { row, column, number -> ring.run { if (row == column) number + summand else number } }
    }
    override fun MDList2<Number>.minus(other: UInt): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        val summand = ring.valueOf(other)
        return mapIndexed { row, column, number -> ring.run { if (row == column) number - summand else number } }
    }
    override fun MDList2<Number>.times(other: UInt): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        return map { number -> ring.run { number * other } }
    }
    
    override fun MDList2<Number>.plus(other: ULong): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        val summand = ring.valueOf(other)
        return mapIndexed { row, column, number ->
            ring.run { if (row == column) number + summand else number }
        }
    }

    override fun MDList2<Number>.minus(other: ULong): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        val summand = ring.valueOf(other)
        return mapIndexed { row, column, number ->
            ring.run { if (row == column) number - summand else number }
        }
    }
    override fun MDList2<Number>.times(other: ULong): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        return map { number -> ring.run { number * other } }
    }
    
    /**
     * The Number-typed overloads get distinct JVM names because the type parameter Number erases
     * to Object on the JVM.
     */
    @JvmName("plusVectorNumber")
    override fun MDList2<Number>.plus(other: Number): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        // Adds the ring element to diagonal cells only, matching plus(UInt) without the conversion
        // step.
        return mapIndexed { row, column, number -> ring.run { if (row == column) number + other else number } }
    }
    @JvmName("minusVectorNumber")
    override fun MDList2<Number>.minus(other: Number): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        return mapIndexed { row, column, number -> ring.run { if (row == column) number - other else number } }
    }
    @JvmName("timesVectorNumber")
    override fun MDList2<Number>.times(other: Number): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        // Scales every cell, with the matrix entry as the left operand.
        return map { number -> ring.run { number * other } }
    }
    
    /**
     * Mirror of MDList2.plus(UInt) with the scalar on the left; the result has the same entries.
     */
    override fun UInt.plus(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        val summand = ring.valueOf(this)
        return other.mapIndexed { row, column, number -> ring.run { if (row == column) summand + number else number } }
    }
    /**
     * Computes n·I − A, so diagonal cells become n − a and off-diagonal cells are negated. For
     * example, 5u − [[1,2],[3,4]] gives [[4,-2],[-3,1]].
     */
    override fun UInt.minus(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        val summand = ring.valueOf(this)
        return other.mapIndexed { row, column, number -> ring.run { if (row == column) summand - number else -number } }
    }
    override fun UInt.times(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        // Writes the entry first and the scalar second. Since the ring is commutative, the order
        // does not change the value.
        return other.map { number -> ring.run { number * this@times } }
    }

    override fun ULong.plus(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        val summand = ring.valueOf(this)
        return other.mapIndexed { row, column, number -> ring.run { if (row == column) summand + number else number } }
    }

    /**
     * Same as the UInt version: the diagonal becomes n − a and every other cell is negated.
     */
    override fun ULong.minus(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        val summand = ring.valueOf(this)
        return other.mapIndexed { row, column, number -> ring.run { if (row == column) summand - number else -number } }
    }

    override fun ULong.times(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        return other.map { number -> ring.run { number * this@times } }
    }
    
    
    
    @JvmName("plusNumberVector")
    override fun Number.plus(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        return other.mapIndexed { row, column, number -> ring.run { if (row == column) this@plus + number else number } }
    }
    @JvmName("minusNumberVector")
    override fun Number.minus(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        // Ring-element version of scalar minus matrix. The diagonal cells become this − a and the
        // off-diagonal cells become −a.
        return other.mapIndexed { row, column, number -> ring.run { if (row == column) this@minus - number else -number } }
    }
    @JvmName("timesNumberVector")
    override fun Number.times(other: MDList2<Number>): MDList2<Number> {
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        // Here the scalar is the left operand, unlike the matrix-times-Number overload.
        return other.map { number -> ring.run { this@times * number } }
    }
    
    
    /**
     * Negates every cell through the ring's unary minus.
     */
    override fun MDList2<Number>.unaryMinus(): MDList2<Number> {
        if (!(rowNumber == dimension && columnNumber == dimension)) TODO()
        return map { number -> ring.run { -number } }
    }
    /**
     * Entrywise sum, building a fresh array by index rather than mapping one operand.
     */
    override fun MDList2<Number>.plus(other: MDList2<Number>): MDList2<Number> {
        if (!(this@plus.rowNumber == dimension && this@plus.columnNumber == dimension)) TODO()
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        return ArrayMDList2(dimension, dimension) { row, column -> ring.run { this@plus[row, column] + other[row, column] } }
    }
    /**
     * Entrywise difference, taken as this[r,c] − other[r,c].
     */
    override fun MDList2<Number>.minus(other: MDList2<Number>): MDList2<Number> {
        if (!(this@minus.rowNumber == dimension && this@minus.columnNumber == dimension)) TODO()
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        return ArrayMDList2(dimension, dimension) { row, column -> ring.run { this@minus[row, column] - other[row, column] } }
    }
    /**
     * Standard matrix product: cell [r,c] is the sum over k of this[r,k]·other[k,c]. For example,
     * [[1,2],[3,4]]·[[5,6],[7,8]] has top-left entry 1·5 + 2·7 = 19. Each cell takes dimension
     * multiplications, so the whole product takes dimension³.
     */
    override fun MDList2<Number>.times(other: MDList2<Number>): MDList2<Number> {
        if (!(this@times.rowNumber == dimension && this@times.columnNumber == dimension)) TODO()
        if (!(other.rowNumber == dimension && other.columnNumber == dimension)) TODO()
        return ArrayMDList2(dimension, dimension) { row, column ->
            ring.run { (0u ..< dimension).toKoneList().sumOf { this@times[row, it] * other[it, column] } }
        }
    }

    /**
     * Delegates to squaringPower for both exponent widths instead of multiplying repeatedly.
     */
    override fun power(base: MDList2<Number>, exponent: UInt): MDList2<Number> = squaringPower(base, exponent)
    override fun power(base: MDList2<Number>, exponent: ULong): MDList2<Number> = squaringPower(base, exponent)
}

/**
 * The only public way to obtain this algebra, since the class is private. The dimension is fixed
 * per instance, so every matrix passed in must be dimension x dimension.
 */
public fun <Number> Algebra.Companion.viaMDList2(ring: CommutativeRing<Number>, dimension: UInt): Algebra<Number, MDList2<Number>> =
    MDList2Algebra(ring, dimension)
