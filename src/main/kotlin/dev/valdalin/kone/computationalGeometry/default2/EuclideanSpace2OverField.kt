/*
 * Implements two-dimensional Euclidean space over any field. Vectors and points each hold a
 * two-element MDList1 of field elements, and every operation works one coordinate at a time
 * through the supplied Field. Scaling and negation map over the existing coordinate list, while
 * the binary operations build a fresh list for indices 0 and 1. Points and vectors follow affine
 * rules: a point plus a vector gives a point, and a point minus a point gives a vector. The nested
 * Key describes the space's full generic type for a registry and declares that it implies the
 * generic Euclidean-space key.
 */
package dev.valdalin.kone.computationalGeometry.default2

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.div
import dev.valdalin.kone.algebraic.isZero
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.unaryMinus
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.utils.sumOf
import dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverField
import dev.valdalin.kone.multidimensionalCollections.MDList1
import dev.valdalin.kone.multidimensionalCollections.all
import dev.valdalin.kone.multidimensionalCollections.map
import dev.valdalin.kone.registry.ImpliedKeysRegistry
import dev.valdalin.kone.registry.RegistryKey
import dev.valdalin.kone.registry.RegistryKeyContext
import dev.valdalin.kone.relations.eq
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import kotlin.reflect.KVariance

/**
 * The space keeps no state besides this field, and all arithmetic and equality go through it.
 */
public class EuclideanSpace2OverField<Number>(
    private val field: Field<Number>
) : EuclideanSpaceOverField<Number, Vector2<Number>, Point2<Number>> {
    /**
     * Built once at construction, with both coordinates set to field.zero.
     */
    override val zero: Vector2<Number> = Vector2(MDList1(2u) { field.zero })

    /**
     * Compares only indices 0u and 1u with the field's eq, so both coordinates must match. Both
     * data lists need at least two entries.
     */
    override fun Vector2<Number>.equalsTo(other: Vector2<Number>): Boolean =
        (0u until 2u).all { index -> with(field) { this@equalsTo.data[index] eq other.data[index] } }

    /**
     * True only when the field reports every coordinate as zero, for example (0,0) but not (0,3).
     */
    override fun Vector2<Number>.isZero(): Boolean = data.all { with(field) { it.isZero() } }

    override fun Vector2<Number>.isNotZero(): Boolean = !isZero()

    /**
     * Integer scalings use the field's mixed multiplication on each coordinate, for example (1,2)
     * times 3 gives (3,6).
     */
    override fun Vector2<Number>.times(other: UInt): Vector2<Number> =
        Vector2(data.map { with(field) { it * other } })
    override fun Vector2<Number>.times(other: Int): Vector2<Number> =
        Vector2(data.map { with(field) { it * other } })
    override fun Vector2<Number>.times(other: Long): Vector2<Number> =
        Vector2(data.map { with(field) { it * other } })
    override fun Vector2<Number>.times(other: ULong): Vector2<Number> =
        Vector2(data.map { with(field) { it * other } })
    override fun Vector2<Number>.times(other: Number): Vector2<Number> =
        Vector2(data.map { with(field) { it * other } })
    /**
     * Each coordinate is divided by the same field element, and a zero divisor is passed straight
     * to the field's division.
     */
    override fun Vector2<Number>.div(other: Number): Vector2<Number> =
        Vector2(data.map { with(field) { it / other } })

    /**
     * Left scalar forms keep the scalar on the left of each field product, so the operand order
     * the field sees matches the written expression.
     */
    override fun Int.times(other: Vector2<Number>): Vector2<Number> =
        Vector2(other.data.map { with(field) { this@times * it } })
    override fun UInt.times(other: Vector2<Number>): Vector2<Number> =
        Vector2(other.data.map { with(field) { this@times * it } })
    override fun Long.times(other: Vector2<Number>): Vector2<Number> =
        Vector2(other.data.map { with(field) { this@times * it } })
    override fun ULong.times(other: Vector2<Number>): Vector2<Number> =
        Vector2(other.data.map { with(field) { this@times * it } })
    override fun Number.times(other: Vector2<Number>): Vector2<Number> =
        Vector2(other.data.map { with(field) { this@times * it } })

    override fun Vector2<Number>.unaryMinus(): Vector2<Number> =
        Vector2(data.map { with(field) { -it } })

    /**
     * Adds coordinate by coordinate, for example (1,2)+(3,4) gives (4,6).
     */
    override fun Vector2<Number>.plus(other: Vector2<Number>): Vector2<Number> =
        Vector2(MDList1(2u) { index -> with(field) { this@plus.data[index] + other.data[index] } })

    override fun Vector2<Number>.minus(other: Vector2<Number>): Vector2<Number> =
        Vector2(MDList1(2u) { index -> with(field) { this@minus.data[index] - other.data[index] } })

    /**
     * Translates a point by a vector, for example (1,1)+(2,5) gives the point (3,6).
     */
    override fun Point2<Number>.plus(other: Vector2<Number>): Point2<Number> =
        Point2(MDList1(2u) { index -> with(field) { this@plus.data[index] + other.data[index] } })

    override fun Vector2<Number>.plus(other: Point2<Number>): Point2<Number> =
        Point2(MDList1(2u) { index -> with(field) { this@plus.data[index] + other.data[index] } })

    override fun Point2<Number>.minus(other: Vector2<Number>): Point2<Number> =
        Point2(MDList1(2u) { index -> with(field) { this@minus.data[index] - other.data[index] } })

    /**
     * Gives the displacement from other to this, for example (5,7)-(2,3) gives the vector (3,4).
     */
    override fun Point2<Number>.minus(other: Point2<Number>): Vector2<Number> =
        Vector2(MDList1(2u) { index -> with(field) { this@minus.data[index] - other.data[index] } })

    /**
     * Sums the two coordinate products inside the field context, for example (1,2)·(3,4) = 1*3+2*4
     * = 11.
     */
    override fun Vector2<Number>.dot(other: Vector2<Number>): Number = with(field) {
        (0u until 2u).toKoneList().sumOf { this@dot.data[it] * other.data[it] }
    }

    public companion object

    /**
     * Registry key chosen by numberType alone. Equality and hashing use only typeKey, so two keys
     * with the same numberType are equal whatever their Number argument.
     */
    public class Key<Number: Any>(
        public val numberType: SuppliedType
    ) : RegistryKey<EuclideanSpace2OverField<Number>> {
        /**
         * Spells out EuclideanSpace2OverField<numberType, Vector2<out numberType>, Point2<out
         * numberType>>, with all three arguments invariant.
         */
        public val typeKey: SuppliedType.Regular = SuppliedType.Regular(
            "dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField",
            listOf(
                SuppliedProjection.Regular(KVariance.INVARIANT, numberType),
                SuppliedProjection.Regular(
                    KVariance.INVARIANT,
                    SuppliedType.Regular(
                        "dev.valdalin.kone.computationalGeometry.default2.Vector2",
                        listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                        false
                    )
                ),
                SuppliedProjection.Regular(
                    KVariance.INVARIANT,
                    SuppliedType.Regular(
                        "dev.valdalin.kone.computationalGeometry.default2.Point2",
                        listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                        false
                    )
                ),
            ),
            false
        )

        /**
         * Declares that this key implies the generic EuclideanSpaceOverField key over the same
         * number, vector and point types. The mapping passes the instance through unchanged.
         */
        override val impliedKeys: ImpliedKeysRegistry<EuclideanSpace2OverField<Number>> =
            ImpliedKeysRegistry {
                implies(
                    EuclideanSpaceOverField.Key(
                        numberType,
                        SuppliedType.Regular(
                            "dev.valdalin.kone.computationalGeometry.default2.Vector2",
                            listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                            false
                        ),
                        SuppliedType.Regular(
                            "dev.valdalin.kone.computationalGeometry.default2.Point2",
                            listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                            false
                        )
                    )
                ) { it }
            }

        override fun equals(other: Any?): Boolean = other is Key<*> && typeKey == other.typeKey
        override fun hashCode(): Int = typeKey.hashCode()

        /**
         * Shows only numberType, not the vector and point arguments held in typeKey.
         */
        override fun toString(): String = "dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField.Key<$numberType>"
        /**
         * Returns the interface default, so this override adds no behaviour of its own.
         */
        override val context: RegistryKeyContext get() = super.context
    }
}
