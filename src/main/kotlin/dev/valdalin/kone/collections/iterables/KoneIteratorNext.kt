package dev.valdalin.kone.collections.iterables

/**
 * [getAndMoveNext] as the operator a `for` loop calls.
 */
public operator fun <E> KoneIterator<E>.next(): E = getAndMoveNext()
