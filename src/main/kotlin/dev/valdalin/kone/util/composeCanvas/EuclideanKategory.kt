/*
 * Builds the plane over Float used for pointer coordinates, from a field whose operations are
 * Kotlin's own Float arithmetic.
 */
package dev.valdalin.kone.util.composeCanvas

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField

/**
 * The plane over the numbers of the pointer coordinates.
 */
public val euclideanKategory: EuclideanSpace2OverField<Float> = EuclideanSpace2OverField(FloatField)

/**
 * Float division follows IEEE 754, so dividing by zero gives an infinity or NaN instead of
 * throwing.
 */
private object FloatField : Field<Float> {
    override val zero: Float = 0f
    override val one: Float = 1f
    override fun Float.plus(other: Float): Float = this + other
    override fun Float.unaryMinus(): Float = -this
    override fun Float.minus(other: Float): Float = this - other
    override fun Float.times(other: Float): Float = this * other
    override fun Float.div(other: Float): Float = this / other
}
