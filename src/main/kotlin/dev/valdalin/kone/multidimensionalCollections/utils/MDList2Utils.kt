/*
 * Row-major traversal helpers for two-dimensional lists. The unindexed forms delegate to the
 * indexed ones, and mapping builds a new array-backed list of the same shape.
 */
package dev.valdalin.kone.multidimensionalCollections.utils

import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList2

public inline fun <E> MDList2<E>.all(predicate: (E) -> Boolean): Boolean = allIndexed { _, _, element -> predicate(element) }

public inline fun <E> MDList2<E>.allIndexed(predicate: (row: UInt, column: UInt, element: E) -> Boolean): Boolean {
    // Rows are visited in the outer loop and columns in the inner one, stopping at the first
    // false; zero rows or columns give true.
    for (row in 0u ..< rowNumber) for (column in 0u ..< columnNumber) if (!predicate(row, column, this[row, column])) return false
    return true
}

public fun <E, R> MDList2<E>.map(transform: (E) -> R): MDList2<R> = mapIndexed { _, _, element -> transform(element) }

/**
 * The transform gets each cell's row and column, which ArrayMDList2 derives from the array slot.
 */
public fun <E, R> MDList2<E>.mapIndexed(transform: (row: UInt, column: UInt, element: E) -> R): MDList2<R> =
    ArrayMDList2(rowNumber, columnNumber) { row, column -> transform(row, column, this[row, column]) }
