package dev.valdalin.kone.collections.list

import dev.valdalin.kone.collections.list.implementations.KoneArrayFixedCapacityList

public fun <E> emptyKoneList(): KoneList<E> = KoneArrayFixedCapacityList(0u)

/**
 * The last element that satisfies [predicate], or null when none does.
 */
public inline fun <E> KoneList<E>.lastThatOrNull(predicate: (E) -> Boolean): E? {
    for (index in size downTo 1u) if (predicate(this[index - 1u])) return this[index - 1u]
    return null
}
