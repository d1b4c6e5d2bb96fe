/*
 * A fixed-size, read-only array of ULong values with structural equality, serializable with
 * kotlinx.serialization.
 */
@file:OptIn(ExperimentalUnsignedTypes::class)

package dev.valdalin.kone.collections.array

import kotlinx.serialization.Serializable

@Serializable
public class KoneULongArray private constructor(private val array: ULongArray) {
    /**
     * Each index from 0 to size−1 is passed to the initializer in ascending order. The size is
     * converted to Int, as is the index in get.
     */
    public constructor(size: UInt, initializer: (index: UInt) -> ULong) : this(ULongArray(size.toInt()) { initializer(it.toUInt()) })

    public val size: UInt get() = array.size.toUInt()

    public operator fun get(index: UInt): ULong = array[index.toInt()]

    /**
     * Equality and hash go by content, so two arrays holding the same values in the same order are
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = other is KoneULongArray && array.contentEquals(other.array)
    override fun hashCode(): Int = array.contentHashCode()
}
