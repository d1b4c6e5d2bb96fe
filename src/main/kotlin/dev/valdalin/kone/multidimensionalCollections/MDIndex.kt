package dev.valdalin.kone.multidimensionalCollections

public class MDIndex internal constructor(private val coordinates: List<UInt>) {
    public val size: Int get() = coordinates.size
    public operator fun get(index: Int): UInt = coordinates[index]

    public companion object
}

// Every caller builds a two-dimensional index, (row, column) for an MDList2.
public fun MDIndex.Companion.of(first: UInt, second: UInt): MDIndex = MDIndex(listOf(first, second))
