package dev.valdalin.kone.collections.utils

import dev.valdalin.kone.algebraic.Monoid
import dev.valdalin.kone.collections.iterables.KoneIterable
import dev.valdalin.kone.collections.iterables.getAndMoveNext
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Order

public inline fun <E, R> KoneIterable<E>.fold(initial: R, operation: (accumulator: R, element: E) -> R): R {
    var accumulator = initial
    val iterator = iterator()
    while (iterator.hasNext()) accumulator = operation(accumulator, iterator.getAndMoveNext())
    return accumulator
}

public fun <E> Monoid<E>.sum(elements: KoneIterable<E>): E = elements.fold(zero) { sum, element -> sum + element }

public inline fun <E, R> Monoid<R>.sumOf(elements: KoneIterable<E>, selector: (E) -> R): R =
    elements.fold(zero) { sum, element -> sum + selector(element) }

// The same as the form above with the monoid taken from the context; the JVM name keeps the two apart.
context(monoid: Monoid<R>)
@JvmName("sumOfInContext")
public inline fun <E, R> KoneIterable<E>.sumOf(selector: (E) -> R): R = monoid.sumOf(this, selector)

// The greatest selector value under the order in context; an empty input throws NoSuchElementException.
context(order: Order<R>)
public inline fun <E, R> KoneIterable<E>.maxOf(selector: (E) -> R): R {
    val iterator = iterator()
    if (!iterator.hasNext()) throw NoSuchElementException("Cannot take the maximum of no elements.")
    var max = selector(iterator.getAndMoveNext())
    while (iterator.hasNext()) {
        val value = selector(iterator.getAndMoveNext())
        if (order.run { value.compareWith(max) } == ComparisonResult.Greater) max = value
    }
    return max
}
