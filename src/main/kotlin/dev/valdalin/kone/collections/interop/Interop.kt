/*
 * Bridges Kotlin Iterables to Kone collections. toKoneList copies eagerly into a fixed list.
 * asKoneSequence wraps the Iterable lazily, with an iterator that keeps one element fetched ahead
 * so that reading and advancing stay separate.
 */
package dev.valdalin.kone.collections.interop

import dev.valdalin.kone.collections.iterables.KoneIterable
import dev.valdalin.kone.collections.iterables.KoneIterator
import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.collections.list.invoke

public fun <E> Iterable<E>.toKoneList(): KoneList<E> {
    // Copying first fixes the size, so an Iterable that can be walked only once is read once.
    val elements = toList()
    return KoneList(elements.size.toUInt()) { elements[it.toInt()] }
}

// A lazy view: each iterator walks this Iterable afresh, one element ahead.
public fun <E> Iterable<E>.asKoneSequence(): KoneIterable<E> = object : KoneIterable<E> {
    override fun iterator(): KoneIterator<E> = object : KoneIterator<E> {
        private val iterator = this@asKoneSequence.iterator()
        // The first element is fetched when the iterator is created. getNext can then return it
        // any number of times until moveNext fetches the next one.
        private var hasCurrent = iterator.hasNext()
        private var current: E? = if (hasCurrent) iterator.next() else null
        override fun hasNext(): Boolean = hasCurrent
        @Suppress("UNCHECKED_CAST")
        override fun getNext(): E = if (hasCurrent) current as E else throw NoSuchElementException()
        override fun moveNext() {
            hasCurrent = iterator.hasNext()
            current = if (hasCurrent) iterator.next() else null
        }
    }
}
