/*
 * A list over a preallocated array whose size grows by one per add. get checks indices against
 * size, not capacity.
 */
package dev.valdalin.kone.collections.list.implementations

import dev.valdalin.kone.collections.list.KoneMutableList

// Holds at most `capacity` elements; adding past it throws IndexOutOfBoundsException.
public class KoneArrayFixedCapacityList<E>(capacity: UInt) : KoneMutableList<E> {
    private val data = arrayOfNulls<Any?>(capacity.toInt())
    override var size: UInt = 0u
        private set

    @Suppress("UNCHECKED_CAST")
    override fun get(index: UInt): E {
        if (index >= size) throw IndexOutOfBoundsException("Index $index is out of bounds for size $size.")
        return data[index.toInt()] as E
    }

    /**
     * Past capacity, the array store throws before size changes, so the list stays as it was.
     */
    override fun add(element: E) {
        data[size.toInt()] = element
        size++
    }
}
