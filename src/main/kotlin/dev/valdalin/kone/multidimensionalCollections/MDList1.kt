/*
 * One-dimensional lists read by a UInt position. Their shape is a single length, and the factory
 * builds an array-backed list from an initializer.
 */
package dev.valdalin.kone.multidimensionalCollections

import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList1

public interface MDList1<out E> : MDList<E> {
    public operator fun get(index: UInt): E
    /**
     * An MDIndex reads only its first coordinate, and any further coordinates are ignored.
     */
    override fun get(index: MDIndex): E = get(index[0])
}

public fun <E> MDList1(size: UInt, initializer: (index: UInt) -> E): MDList1<E> = ArrayMDList1(size, initializer)

public inline fun <E> MDList1<E>.all(predicate: (E) -> Boolean): Boolean {
    // The loop stops at the first failing element, so an empty list gives true.
    for (index in 0u ..< contentSize) if (!predicate(this[index])) return false
    return true
}

public fun <E, R> MDList1<E>.map(transform: (E) -> R): MDList1<R> = MDList1(contentSize) { transform(this[it]) }
