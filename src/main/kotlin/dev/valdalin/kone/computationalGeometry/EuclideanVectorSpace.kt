/*
 * Extension forms of the dot product and squared length, both delegating to the context vector
 * space.
 */
package dev.valdalin.kone.computationalGeometry

//region Basic operations

context(euclideanSpace: EuclideanVectorSpaceOverRing<Number, Vector>)
public inline infix fun <Number, Vector> Vector.dot(other: Vector): Number =
    euclideanSpace.run { dot(this@dot, other) }

context(euclideanSpace: EuclideanVectorSpaceOverRing<Number, Vector>)
/**
 * Squared length is the vector dotted with itself, so only ring operations are used.
 */
public fun <Number, Vector> Vector.lengthSquared(): Number =
    euclideanSpace.run { dot(this@lengthSquared, this@lengthSquared) }

//endregion
