/*
 * Two-dimensional lists that can also be written, with a factory that builds one backed by an
 * array.
 */
package dev.valdalin.kone.multidimensionalCollections

import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList2

public interface SettableMDList2<E> : MDList2<E> {
    public operator fun set(row: UInt, column: UInt, element: E)
}

/**
 * The initializer is given each cell's row and column, and cells are stored row-major.
 */
public fun <E> SettableMDList2(rowNumber: UInt, columnNumber: UInt, initializer: (row: UInt, column: UInt) -> E): SettableMDList2<E> =
    ArrayMDList2(rowNumber, columnNumber, initializer)
