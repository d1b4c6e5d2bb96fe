package dev.valdalin.kone.multidimensionalCollections

import dev.valdalin.kone.algebraic.Monoid
import dev.valdalin.kone.collections.iterables.getAndMoveNext

// `size` is the shape: one length per dimension, (rowNumber, columnNumber) for an MDList2.
public interface MDList<out E> {
    public val size: List<UInt>
    public operator fun get(index: MDIndex): E
}

// The number of elements, the product of the shape's lengths.
public val MDList<*>.contentSize: UInt get() = size.fold(1u) { product, length -> product * length }

context(monoid: Monoid<R>)
public inline fun <E, R> MDList<E>.sumOf(selector: (E) -> R): R {
    var sum = monoid.zero
    val iterator = MDSizeStrides(size).iterator()
    while (iterator.hasNext()) {
        val element = selector(this[iterator.getAndMoveNext()])
        sum = monoid.run { sum + element }
    }
    return sum
}
