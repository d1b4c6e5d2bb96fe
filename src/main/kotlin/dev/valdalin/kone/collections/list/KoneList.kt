/*
 * A read-only list indexed by UInt. Its default iterator walks indices 0 to size−1 through get,
 * and the companion builders fill a fixed-capacity array list with exactly size elements.
 */
package dev.valdalin.kone.collections.list

import dev.valdalin.kone.collections.iterables.KoneIterable
import dev.valdalin.kone.collections.iterables.KoneIterator
import dev.valdalin.kone.collections.list.implementations.KoneArrayFixedCapacityList

public interface KoneList<out E> : KoneIterable<E> {
    public val size: UInt
    public operator fun get(index: UInt): E

    /**
     * hasNext reads size on each call, so the iterator follows the list as it stands at each step.
     */
    override fun iterator(): KoneIterator<E> = object : KoneIterator<E> {
        private var index = 0u
        override fun hasNext(): Boolean = index < size
        override fun getNext(): E = get(index)
        override fun moveNext() { index++ }
    }

    public companion object
}

public operator fun <E> KoneList.Companion.invoke(size: UInt, initializer: (index: UInt) -> E): KoneList<E> =
    KoneArrayFixedCapacityList<E>(size).apply { for (index in 0u ..< size) add(initializer(index)) }

/**
 * Element 0 is initialElement and element i is initializer(element i−1, i), so
 * KoneList(4u, initialElement = 1) { previous, index -> previous * index } gives 1, 1, 2, 6.
 */
public operator fun <E> KoneList.Companion.invoke(size: UInt, initialElement: E, initializer: (previous: E, index: UInt) -> E): KoneList<E> =
    KoneArrayFixedCapacityList<E>(size).apply {
        var element = initialElement
        for (index in 0u ..< size) {
            // Index 0 takes initialElement unchanged. The initializer is first called at index 1,
            // with element 0 as previous.
            if (index > 0u) element = initializer(element, index)
            add(element)
        }
    }
