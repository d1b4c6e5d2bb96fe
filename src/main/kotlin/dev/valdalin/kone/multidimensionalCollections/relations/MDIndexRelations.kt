/*
 * Structural equality and hashing for MDIndex, handed out through the companion as shared single
 * objects.
 */
package dev.valdalin.kone.multidimensionalCollections.relations

import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.relations.Equality
import dev.valdalin.kone.relations.Hashing

// Two indices are equal when they have the same coordinates in the same order.
public fun MDIndex.Companion.equality(): Equality<MDIndex> = MDIndexEquality

public fun MDIndex.Companion.hashing(): Hashing<MDIndex> = MDIndexHashing

private object MDIndexEquality : Equality<MDIndex> {
    /**
     * Sizes are compared first, so indices of different dimensions are unequal and the loop never
     * reads past either index.
     */
    override fun MDIndex.equalsTo(other: MDIndex): Boolean = size == other.size && (0 ..< size).all { this[it] == other[it] }
}

private object MDIndexHashing : Hashing<MDIndex> {
    /**
     * A base-31 hash starting from 1: (2, 3) gives 31 * (31 + 2) + 3 = 1026, and equal indices
     * hash equal.
     */
    override fun MDIndex.hash(): Int = (0 ..< size).fold(1) { hash, dimension -> 31 * hash + this[dimension].toInt() }
}
