/*
 * Implements coordinate-wise vector arithmetic for one-dimensional lists over a ring, along with
 * point-and-vector arithmetic through PointWrapper. Each operation first checks that every operand
 * has exactly `dimension` entries and throws NotImplementedError if not. It then builds a new
 * MDList1 by applying the needed ring operation at each index. The ring is cast to whichever
 * narrower structure supplies that operator: Semigroup for addition, Monoid for unsigned scaling
 * and zero tests, Group for negation and signed scaling, and Semiring for multiplication. No
 * mutable state is kept; the instance stores only the ring, the dimension and a precomputed zero
 * vector.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.algebraic.Group
import dev.valdalin.kone.algebraic.Monoid
import dev.valdalin.kone.algebraic.Ring
import dev.valdalin.kone.algebraic.Semigroup
import dev.valdalin.kone.algebraic.Semiring
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.unaryMinus
import dev.valdalin.kone.algebraic.isZero
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.utils.sumOf
import dev.valdalin.kone.multidimensionalCollections.MDList1
import dev.valdalin.kone.multidimensionalCollections.all
import dev.valdalin.kone.multidimensionalCollections.contentSize
import dev.valdalin.kone.relations.Equality

/**
 * Space of `dimension`-length coordinate vectors over `ring`. Points are vectors wrapped in
 * PointWrapper, so point minus point yields a vector while point plus vector yields a point.
 */
internal class MDList1EuclideanSpaceOverRing<Number>(
    private val ring: Ring<Number>,
    private val dimension: UInt,
) : EuclideanSpaceOverRing<Number, MDList1<Number>, PointWrapper<MDList1<Number>>> {
    /**
     * Built once with `dimension` copies of the ring's zero; for example, dimension 3 gives [0, 0,
     * 0].
     */
    override val zero: MDList1<Number> = MDList1(dimension) { ring.zero }

    // Every operation only supports vectors of exactly `dimension` coordinates.
    override fun MDList1<Number>.equalsTo(other: MDList1<Number>): Boolean {
        if (dimension != this.contentSize) throw NotImplementedError()
        if (dimension != other.contentSize) throw NotImplementedError()
        // The vectors are equal only when every coordinate pair is equal under the ring's
        // Equality. With dimension 0 the index range is empty and the result is true.
        return (0u until dimension).all { with(ring as Equality<Number>) { this@equalsTo[it].equalsTo(other[it]) } }
    }
    override fun MDList1<Number>.isZero(): Boolean {
        if (dimension != this.contentSize) throw NotImplementedError()
        // True only if every coordinate passes the ring's zero test.
        return this.all { (ring as Monoid<Number>).run { it.isZero() } }
    }
    override fun MDList1<Number>.isNotZero(): Boolean = !isZero()
    override operator fun MDList1<Number>.times(other: UInt): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        // Scales each coordinate by an unsigned multiple, which only needs Monoid addition; for
        // example, [1, 2] * 3u gives [3, 6].
        return MDList1(this.contentSize) { (ring as Monoid<Number>).run { this@times[it] * other } }
    }
    override operator fun MDList1<Number>.times(other: Int): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        // Signed multiples use Group because a negative count requires negation; for example, [1,
        // 2] * -2 gives [-2, -4].
        return MDList1(this.contentSize) { (ring as Group<Number>).run { this@times[it] * other } }
    }
    override operator fun MDList1<Number>.times(other: Long): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        return MDList1(this.contentSize) { (ring as Group<Number>).run { this@times[it] * other } }
    }
    override operator fun MDList1<Number>.times(other: ULong): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        return MDList1(this.contentSize) { (ring as Monoid<Number>).run { this@times[it] * other } }
    }
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("timesVectorNumber")
    override operator fun MDList1<Number>.times(other: Number): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        // Multiplies each coordinate by a ring element on the right; the coordinate is the left
        // factor, which matters if the ring's multiplication is not commutative.
        return MDList1(this.contentSize) { (ring as Semiring<Number>).run { this@times[it] * other } }
    }
    override operator fun Int.times(other: MDList1<Number>): MDList1<Number> {
        if (dimension != other.contentSize) throw NotImplementedError()
        // A scalar on the left scales every coordinate the same way as the right-hand form,
        // keeping coordinate order.
        return MDList1(other.contentSize) { (ring as Group<Number>).run { this@times * other[it] } }
    }
    override operator fun UInt.times(other: MDList1<Number>): MDList1<Number> {
        if (dimension != other.contentSize) throw NotImplementedError()
        return MDList1(other.contentSize) { (ring as Monoid<Number>).run { this@times * other[it] } }
    }
    override operator fun Long.times(other: MDList1<Number>): MDList1<Number> {
        if (dimension != other.contentSize) throw NotImplementedError()
        return MDList1(other.contentSize) { (ring as Group<Number>).run { this@times * other[it] } }
    }
    override operator fun ULong.times(other: MDList1<Number>): MDList1<Number> {
        if (dimension != other.contentSize) throw NotImplementedError()
        return MDList1(other.contentSize) { (ring as Monoid<Number>).run { this@times * other[it] } }
    }
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("timesNumberVector")
    override operator fun Number.times(other: MDList1<Number>): MDList1<Number> {
        if (dimension != other.contentSize) throw NotImplementedError()
        // Here the ring element is the left factor of each product, the mirror image of the
        // vector-times-Number overload.
        return MDList1(other.contentSize) { (ring as Semiring<Number>).run { this@times * other[it] } }
    }
    override operator fun MDList1<Number>.unaryMinus(): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        // Negates each coordinate, so v + (-v) is the zero vector.
        return MDList1(this.contentSize) { (ring as Group<Number>).run { -this@unaryMinus[it] } }
    }

    override operator fun MDList1<Number>.plus(other: MDList1<Number>): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        if (dimension != other.contentSize) throw NotImplementedError()
        // Adds matching coordinates; for example, [1, 2] + [3, 4] gives [4, 6].
        return MDList1(dimension) { (ring as Semigroup<Number>).run { this@plus[it] + other[it] } }
    }

    override operator fun MDList1<Number>.minus(other: MDList1<Number>): MDList1<Number> {
        if (dimension != this.contentSize) throw NotImplementedError()
        if (dimension != other.contentSize) throw NotImplementedError()
        // Subtracts matching coordinates, using Group for the inverse.
        return MDList1(dimension) { (ring as Group<Number>).run { this@minus[it] - other[it] } }
    }

    override operator fun PointWrapper<MDList1<Number>>.plus(other: MDList1<Number>): PointWrapper<MDList1<Number>> {
        if (dimension != this.vector.contentSize) throw NotImplementedError()
        if (dimension != other.contentSize) throw NotImplementedError()
        // Translates a point by a vector; the result is wrapped again, so it stays a point.
        return PointWrapper(MDList1(dimension) { (ring as Semigroup<Number>).run { this@plus.vector[it] + other[it] } })
    }

    override operator fun MDList1<Number>.plus(other: PointWrapper<MDList1<Number>>): PointWrapper<MDList1<Number>> {
        if (dimension != this.contentSize) throw NotImplementedError()
        if (dimension != other.vector.contentSize) throw NotImplementedError()
        // Vector-plus-point form of translation; it also returns a point.
        return PointWrapper(MDList1(dimension) { (ring as Semigroup<Number>).run { this@plus[it] + other.vector[it] } })
    }

    override operator fun PointWrapper<MDList1<Number>>.minus(other: MDList1<Number>): PointWrapper<MDList1<Number>> {
        if (dimension != this.vector.contentSize) throw NotImplementedError()
        if (dimension != other.contentSize) throw NotImplementedError()
        // Moves the point backwards by the vector; for example, (5, 1) - [2, 3] gives (3, -2).
        return PointWrapper(MDList1(dimension) { (ring as Group<Number>).run { this@minus.vector[it] - other[it] } })
    }

    override operator fun PointWrapper<MDList1<Number>>.minus(other: PointWrapper<MDList1<Number>>): MDList1<Number> {
        if (dimension != this.vector.contentSize) throw NotImplementedError()
        if (dimension != other.vector.contentSize) throw NotImplementedError()
        // The difference of two points is an unwrapped displacement vector; for example, (5, 1) -
        // (2, 3) gives [3, -2].
        return MDList1(dimension) { (ring as Group<Number>).run { this@minus.vector[it] - other.vector[it] } }
    }

    override fun MDList1<Number>.dot(other: MDList1<Number>): Number {
        if (dimension != this.contentSize) throw NotImplementedError()
        if (dimension != other.contentSize) throw NotImplementedError()
        // Sums the products of matching coordinates over indices 0 until dimension; for example,
        // [1, 2]·[3, 4] = 3 + 8 = 11.
        return (ring as Monoid<Number>).sumOf((0u until dimension).toKoneList()) { (ring as Semiring<Number>).run { this@dot[it] * other[it] } }
    }
}
