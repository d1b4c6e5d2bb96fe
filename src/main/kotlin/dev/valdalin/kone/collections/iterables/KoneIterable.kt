/*
 * Iteration splits reading from advancing: getNext returns the current element without moving,
 * moveNext steps on, and getAndMoveNext does both.
 */
package dev.valdalin.kone.collections.iterables

public interface KoneIterator<out E> {
    public operator fun hasNext(): Boolean
    public fun getNext(): E
    public fun moveNext()
}

public interface KoneIterable<out E> {
    public operator fun iterator(): KoneIterator<E>
}

public fun <E> KoneIterator<E>.getAndMoveNext(): E = getNext().also { moveNext() }
