/*
 * A scalar function of a complex variable given by its derivatives, together with a bound of the
 * derivatives' moduli over the convex hull of a set of points.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.collections.list.KoneList

public interface ScalarBaseForMatrixFunctionWithComplexNumberConvexHullBound<Number> : ScalarBaseForMatrixFunction<ComplexNumber<Number>> {
    /**
     * The derivative of order [derivativeOrder] at [point]; order 0 is the function's value.
     */
    public fun evaluate(derivativeOrder: UInt, point: ComplexNumber<Number>): ComplexNumber<Number>

    /**
     * An upper bound of the modulus of the derivative of order [derivativeOrder] over the convex hull of [points].
     */
    public fun bound(derivativeOrder: UInt, points: KoneList<ComplexNumber<Number>>): Number
}
