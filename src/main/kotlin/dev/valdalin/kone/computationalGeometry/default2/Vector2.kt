package dev.valdalin.kone.computationalGeometry.default2

import dev.valdalin.kone.multidimensionalCollections.MDList1

/**
 * A vector of the plane: [coordinates] holds x at index 0 and y at index 1. Equal to a vector of equal coordinates.
 */
public class Vector2<out Number>(public val coordinates: MDList1<Number>) {
    public constructor(x: Number, y: Number) : this(MDList1(2u) { if (it == 0u) x else y })

    public val data: MDList1<Number> get() = coordinates
    public val x: Number get() = coordinates[0u]
    public val y: Number get() = coordinates[1u]

    override fun equals(other: Any?): Boolean = other is Vector2<*> && x == other.x && y == other.y
    override fun hashCode(): Int = 31 * x.hashCode() + y.hashCode()
}
