/*
 * Helpers that compute a squared distance between points and run code inside a Euclidean space
 * fetched from a context registry.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.suppliedTypes.SuppliedType

context(_: EuclideanSpaceOverRing<Number, Vector, Point>)
public inline fun <Number, Vector, Point> distanceSquaredBetween(point1: Point, point2: Point): Number =
    vectorMinusPoint(point1, point2).lengthSquared()

/**
 * Builds a registry key from the three supplied types, fetches the matching space and runs block
 * with it as receiver.
 */
public inline fun <Number, Vector, Point, Result> KoneContextRegistry.inEuclideanSpaceOverFieldScopeFor(
    numberType: SuppliedType,
    vectorType: SuppliedType,
    pointType: SuppliedType,
    block: EuclideanSpaceOverField<Number, Vector, Point>.() -> Result
): Result = get(EuclideanSpaceOverField.Key<Number, Vector, Point>(numberType, vectorType, pointType)).block()
