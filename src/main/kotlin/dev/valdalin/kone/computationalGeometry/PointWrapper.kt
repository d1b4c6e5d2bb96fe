package dev.valdalin.kone.computationalGeometry

/**
 * A point with the coordinates of [vector], so that points and vectors have different types.
 */
public class PointWrapper<out Vector>(public val vector: Vector) {
    public val value: Vector get() = vector
}
