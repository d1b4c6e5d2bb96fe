/*
 * Implements two-dimensional Euclidean space arithmetic over an arbitrary ring, where vectors and
 * points each carry a two-element coordinate list. Every operation works coordinate by coordinate
 * inside the ring's context, producing a new Vector2 or Point2 either by mapping the existing
 * coordinates or by filling a fresh ArrayMDList1 of length 2. Points and vectors follow affine
 * rules: a point plus a vector gives a point, and a point minus a point gives a vector. The nested
 * Key describes the space's full generic type so a registry can find it. It also declares that the
 * same instance satisfies the general EuclideanSpaceOverRing key.
 */
package dev.valdalin.kone.computationalGeometry.default2

import dev.valdalin.kone.algebraic.Ring
import dev.valdalin.kone.algebraic.isZero
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.unaryMinus
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.utils.sumOf
import dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverRing
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.all
import dev.valdalin.kone.multidimensionalCollections.map
import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList1
import dev.valdalin.kone.registry.ImpliedKeysRegistry
import dev.valdalin.kone.registry.RegistryKey
import dev.valdalin.kone.relations.eq
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import kotlin.reflect.KVariance

class EuclideanSpace2OverRing<Number>(private val ring: Ring<Number>): EuclideanSpaceOverRing<Number, Vector2<Number>, Point2<Number>> {
    /**
     * Built once, at construction, from ring.zero, so every call to zero returns this same
     * instance.
     */
    override val zero: Vector2<Number> = Vector2(ArrayMDList1(2u) { ring.zero })

    override fun Vector2<Number>.equalsTo(other: Vector2<Number>): Boolean {
        // Compares coordinates in pairs with the ring's eq and returns false at the first
        // mismatch; for example (1, 2) against (1, 3) passes index 0 and fails at index 1.
        for (index in 0u until 2u) if (!ring { coordinates[index] eq other.coordinates[index] }) return false
        return true
    }

    /**
     * True only when every coordinate is zero by the ring's own isZero test, which need not go
     * through eq.
     */
    override fun Vector2<Number>.isZero(): Boolean = coordinates.all { coordinate -> ring { coordinate.isZero() } }
    override fun Vector2<Number>.isNotZero(): Boolean = !isZero()

    /**
     * Each integer-typed overload scales every coordinate by the ring's multiplication with that
     * integer type; for example (1, 2) times 3 gives (3, 6).
     */
    override fun Vector2<Number>.times(other: UInt): Vector2<Number> = Vector2(coordinates.map { coordinate -> ring { coordinate * other } })

    override fun Vector2<Number>.times(other: Int): Vector2<Number> = Vector2(coordinates.map { coordinate -> ring { coordinate * other } })

    override fun Vector2<Number>.times(other: Long): Vector2<Number> = Vector2(coordinates.map { coordinate -> ring { coordinate * other } })

    override fun Vector2<Number>.times(other: ULong): Vector2<Number> = Vector2(coordinates.map { coordinate -> ring { coordinate * other } })

    /**
     * Scaling by a ring element puts the vector's coordinate on the left of each product.
     */
    override fun Vector2<Number>.times(other: Number): Vector2<Number> = Vector2(coordinates.map { coordinate -> ring { coordinate * other } })

    /**
     * The left-hand scalar forms keep the scalar as the left factor of each product, so for a
     * Number scalar the order of multiplication mirrors the call.
     */
    override fun Int.times(other: Vector2<Number>): Vector2<Number> = Vector2(other.coordinates.map { coordinate -> ring { this@times * coordinate } })

    override fun UInt.times(other: Vector2<Number>): Vector2<Number> = Vector2(other.coordinates.map { coordinate -> ring { this@times * coordinate } })

    override fun Long.times(other: Vector2<Number>): Vector2<Number> = Vector2(other.coordinates.map { coordinate -> ring { this@times * coordinate } })

    override fun ULong.times(other: Vector2<Number>): Vector2<Number> = Vector2(other.coordinates.map { coordinate -> ring { this@times * coordinate } })

    override fun Number.times(other: Vector2<Number>): Vector2<Number> = Vector2(other.coordinates.map { coordinate -> ring { this@times * coordinate } })

    /**
     * Negates each coordinate, so v plus -v gives coordinates that are all zero in the ring.
     */
    override fun Vector2<Number>.unaryMinus(): Vector2<Number> = Vector2(coordinates.map { coordinate -> ring { -coordinate } })

    /**
     * Adds index by index; for example (1, 2) plus (3, 4) gives (4, 6).
     */
    override fun Vector2<Number>.plus(other: Vector2<Number>): Vector2<Number> = Vector2(ArrayMDList1(2u) { index -> ring { coordinates[index] + other.coordinates[index] } })

    /**
     * Translating a point by a vector keeps the result a point; the overload on the next line does
     * the same with the operands swapped.
     */
    override fun Point2<Number>.plus(other: Vector2<Number>): Point2<Number> = Point2(ArrayMDList1(2u) { index -> ring { coordinates[index] + other.coordinates[index] } })

    override fun Vector2<Number>.plus(other: Point2<Number>): Point2<Number> = Point2(ArrayMDList1(2u) { index -> ring { coordinates[index] + other.coordinates[index] } })

    override fun Vector2<Number>.minus(other: Vector2<Number>): Vector2<Number> = Vector2(ArrayMDList1(2u) { index -> ring { coordinates[index] - other.coordinates[index] } })

    override fun Point2<Number>.minus(other: Vector2<Number>): Point2<Number> = Point2(ArrayMDList1(2u) { index -> ring { coordinates[index] - other.coordinates[index] } })

    /**
     * Gives the vector from other to this point; for example (5, 1) minus (2, 3) gives (3, -2).
     */
    override fun Point2<Number>.minus(other: Point2<Number>): Vector2<Number> = Vector2(ArrayMDList1(2u) { index -> ring { coordinates[index] - other.coordinates[index] } })

    /**
     * Multiplies matching coordinates and adds them with the ring's sumOf over the indices 0 and
     * 1; for example (1, 2) dot (3, 4) gives 3 + 8 = 11.
     */
    override fun Vector2<Number>.dot(other: Vector2<Number>): Number {
        return ring { (0u until 2u).toKoneList().sumOf { index -> coordinates[index] * other.coordinates[index] } }
    }

    companion object

    /**
     * Identifies this space in a registry by the number type alone; the class's type parameter
     * plays no part in equality.
     */
    class Key<Number>(val numberType: SuppliedType) : RegistryKey<EuclideanSpace2OverRing<Number>> {
        /**
         * Spells out EuclideanSpace2OverRing<numberType, Vector2<out numberType>, Point2<out
         * numberType>>, with invariant outer projections and covariant inner ones. Because this
         * value is built only from numberType, two keys with equal numberType compare equal.
         */
        val typeKey: SuppliedType.Regular = SuppliedType.Regular(
            name = EuclideanSpace2OverRing::class.java.name,
            projections = listOf(
                SuppliedProjection.Regular(
                    variance = KVariance.INVARIANT,
                    type = numberType
                ),
                SuppliedProjection.Regular(
                    variance = KVariance.INVARIANT,
                    type = SuppliedType.Regular(
                        name = Vector2::class.java.name,
                        projections = listOf(
                            SuppliedProjection.Regular(
                                variance = KVariance.OUT,
                                type = numberType
                            )
                        ),
                        isMarkedNullable = false
                    )
                ),
                SuppliedProjection.Regular(
                    variance = KVariance.INVARIANT,
                    type = SuppliedType.Regular(
                        name = Point2::class.java.name,
                        projections = listOf(
                            SuppliedProjection.Regular(
                                variance = KVariance.OUT,
                                type = numberType
                            )
                        ),
                        isMarkedNullable = false
                    )
                )
            ),
            isMarkedNullable = false
        )
        /**
         * Lets a lookup under the general EuclideanSpaceOverRing key, with matching number, vector
         * and point types, be answered by a space registered under this key.
         */
        override val impliedKeys: ImpliedKeysRegistry<EuclideanSpace2OverRing<Number>> =
            ImpliedKeysRegistry<EuclideanSpace2OverRing<Number>> {
                // The vector and point types repeat the ones nested in typeKey, and the mapping {
                // it } hands over the same instance unchanged.
                implies(
                    EuclideanSpaceOverRing.Key<Number, Vector2<Number>, Point2<Number>>(
                        numberType = numberType,
                        vectorType = SuppliedType.Regular(
                            name = Vector2::class.java.name,
                            projections = listOf(
                                SuppliedProjection.Regular(
                                    variance = KVariance.OUT,
                                    type = numberType
                                )
                            ),
                            isMarkedNullable = false
                        ),
                        pointType = SuppliedType.Regular(
                            name = Point2::class.java.name,
                            projections = listOf(
                                SuppliedProjection.Regular(
                                    variance = KVariance.OUT,
                                    type = numberType
                                )
                            ),
                            isMarkedNullable = false
                        )
                    )
                ) { it }
            }

        /**
         * Accepts any Key whatever its erased type argument, and compares only typeKey; hashCode
         * uses the same value, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean = other is Key<*> && typeKey == other.typeKey
        override fun hashCode(): Int = typeKey.hashCode()

        /**
         * Shows only numberType, the sole input that sets the key's identity.
         */
        override fun toString(): String = "${EuclideanSpace2OverRing::class.qualifiedName}.Key<$numberType>"
    }
}
