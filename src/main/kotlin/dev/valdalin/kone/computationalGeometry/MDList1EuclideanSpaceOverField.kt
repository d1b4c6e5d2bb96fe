/*
 * Implements Euclidean vector-space arithmetic over fixed-length one-dimensional lists whose
 * entries belong to a given field. Each operation first checks each operand's size against the
 * dimension. It then builds a new list, either by mapping the field operation over the entries or
 * by constructing a fresh MDList1 of length dimension indexed by position. Points are wrapped in
 * PointWrapper, so a point plus or minus a vector stays a point, while the difference of two
 * points is a plain vector. Field arithmetic runs inside field { ... } so that the field's
 * operators are in scope.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.isZero
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.unaryMinus
import dev.valdalin.kone.algebraic.div
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.utils.sumOf
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList1
import dev.valdalin.kone.multidimensionalCollections.all
import dev.valdalin.kone.multidimensionalCollections.contentSize
import dev.valdalin.kone.multidimensionalCollections.map

/**
 * The field supplies zero, equality and all entry arithmetic, and dimension is the exact length
 * every operand must have; both are fixed at construction.
 */
internal class MDList1EuclideanSpaceOverField<Number>(
    private val field: Field<Number>,
    private val dimension: UInt,
) : EuclideanSpaceOverField<Number, MDList1<Number>, PointWrapper<MDList1<Number>>> {
    

    /**
     * Built once at construction from dimension copies of the field's zero, so dimension 3 gives
     * [0, 0, 0], and every read of zero returns this same list.
     */
    override val zero: MDList1<Number> = MDList1(dimension) { field.zero }
    
    override infix fun MDList1<Number>.equalsTo(
        other: MDList1<Number>,
    ): Boolean {
        // Vectors whose size differs from the space dimension are not supported.
        if (this.contentSize != dimension) TODO()
        if (other.contentSize != dimension) TODO()
        
        // Compares entry by entry with the field's own equalsTo rather than ==, so it follows
        // whatever equality the field defines, and stops at the first unequal index.
        return (0u until dimension).all { field { this@equalsTo[it] equalsTo other[it] } }
    }
    
    override fun MDList1<Number>.isZero(): Boolean {
        if (this.contentSize != dimension) TODO()
        
        // A vector is zero only when every entry is zero by the field's own test.
        return this.all { field { it.isZero() } }
    }
    
    /**
     * Delegates to isZero, so it inherits the same size check.
     */
    override fun MDList1<Number>.isNotZero(): Boolean = !this.isZero()
    
    override infix fun MDList1<Number>.times(
        other: UInt,
    ): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        // Each entry is multiplied by the integer through the field's operator, yielding a new
        // list, so [1, 2] times 3u gives [3, 6].
        return this.map { field { it * other } }
    }
    
    override infix fun MDList1<Number>.times(
        other: Int,
    ): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        return this.map { field { it * other } }
    }
    
    override infix fun MDList1<Number>.times(
        other: Long,
    ): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        return this.map { field { it * other } }
    }
    
    override infix fun MDList1<Number>.times(
        other: ULong,
    ): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        return this.map { field { it * other } }
    }
    
    /**
     * Gives this generic-scalar overload an explicit JVM name, and the suppression permits the
     * annotation on an override.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("timesVectorNumber")
    override infix fun MDList1<Number>.times(
        other: Number,
    ): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        return this.map { field { it * other } }
    }
    
    override infix fun MDList1<Number>.div(
        other: Number,
    ): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        // Each entry is divided by the same field element, so division by the field's zero behaves
        // however the field's div does.
        return this.map { field { it / other } }
    }
    
    override infix fun Int.times(
        other: MDList1<Number>,
    ): MDList1<Number> {
        if (other.contentSize != dimension) TODO()
        
        // The scalar stays on the left of each product, matching the receiver-first form of this
        // overload.
        return other.map { field { this@times * it } }
    }
    
    override infix fun UInt.times(
        other: MDList1<Number>,
    ): MDList1<Number> {
        if (other.contentSize != dimension) TODO()
        
        return other.map { field { this@times * it } }
    }
    
    override infix fun Long.times(
        other: MDList1<Number>,
    ): MDList1<Number> {
        if (other.contentSize != dimension) TODO()
        
        return other.map { field { this@times * it } }
    }
    
    override infix fun ULong.times(
        other: MDList1<Number>,
    ): MDList1<Number> {
        if (other.contentSize != dimension) TODO()
        
        return other.map { field { this@times * it } }
    }
    
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("timesNumberVector")
    override infix fun Number.times(
        other: MDList1<Number>,
    ): MDList1<Number> {
        if (other.contentSize != dimension) TODO()
        
        return other.map { field { this@times * it } }
    }
    
    override fun MDList1<Number>.unaryMinus(): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        
        // Negates every entry, so v plus -v equals zero entrywise.
        return this.map { field { -it } }
    }
    
    override infix fun MDList1<Number>.plus(other: MDList1<Number>): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        if (other.contentSize != dimension) TODO()
        
        // Built by index instead of map because two operands are combined, so [1, 2] plus [3, 4]
        // gives [4, 6].
        return MDList1(dimension) { field { this@plus[it] + other[it] } }
    }

    override infix fun MDList1<Number>.minus(other: MDList1<Number>): MDList1<Number> {
        if (this.contentSize != dimension) TODO()
        if (other.contentSize != dimension) TODO()
        
        return MDList1(dimension) { field { this@minus[it] - other[it] } }
    }
    
    override infix fun PointWrapper<MDList1<Number>>.plus(other: MDList1<Number>): PointWrapper<MDList1<Number>> {
        if (this.value.contentSize != dimension) TODO()
        if (other.contentSize != dimension) TODO()
        
        // Adding a displacement to a point yields a new point and leaves the receiver's list
        // unchanged.
        return PointWrapper(MDList1(dimension) { field { this@plus.value[it] + other[it] } })
    }
    
    override infix fun MDList1<Number>.plus(other: PointWrapper<MDList1<Number>>): PointWrapper<MDList1<Number>> {
        if (this.contentSize != dimension) TODO()
        if (other.value.contentSize != dimension) TODO()
        
        return PointWrapper(MDList1(dimension) { field { this@plus[it] + other.value[it] } })
    }
    
    override infix fun PointWrapper<MDList1<Number>>.minus(other: MDList1<Number>): PointWrapper<MDList1<Number>> {
        if (this.value.contentSize != dimension) TODO()
        if (other.contentSize != dimension) TODO()
        
        return PointWrapper(MDList1(dimension) { field { this@minus.value[it] - other[it] } })
    }
    
    override infix fun PointWrapper<MDList1<Number>>.minus(other: PointWrapper<MDList1<Number>>): MDList1<Number> {
        if (this.value.contentSize != dimension) TODO()
        if (other.value.contentSize != dimension) TODO()
        
        // Subtracting two points unwraps them into a vector, so point (5, 1) minus point (2, 3)
        // gives vector (3, -2).
        return MDList1(dimension) { field { this@minus.value[it] - other.value[it] } }
    }

    override infix fun MDList1<Number>.dot(
        other: MDList1<Number>,
    ): Number {
        if (this.contentSize != dimension) TODO()
        if (other.contentSize != dimension) TODO()
        
        // Sums the products of matching entries over all indices, so [1, 2] dot [3, 4] is 1*3 +
        // 2*4 = 11, computed with the field's multiplication and addition.
        return field { (0u until dimension).toKoneList().sumOf { this@dot[it] * other[it] } }
    }
}
