/*
 * A two-dimensional list kept in one flat array, where reads and writes turn (row, column) into a
 * single slot.
 */
package dev.valdalin.kone.multidimensionalCollections.implementations

import dev.valdalin.kone.collections.array.KoneMutableArray
import dev.valdalin.kone.multidimensionalCollections.SettableMDList2

// Row-major: cell (row, column) is slot row * columnNumber + column of `data`.
public class ArrayMDList2<E>(
    override val rowNumber: UInt,
    override val columnNumber: UInt,
    private val data: KoneMutableArray<E>,
) : SettableMDList2<E> {
    /**
     * Each slot maps back to (slot / columnNumber, slot % columnNumber): for 2×3, slot 4 is (1,
     * 1).
     */
    public constructor(rowNumber: UInt, columnNumber: UInt, initializer: (row: UInt, column: UInt) -> E) :
        this(rowNumber, columnNumber, KoneMutableArray(rowNumber * columnNumber) { initializer(it / columnNumber, it % columnNumber) })

    /**
     * In a 2×3 list, (1, 2) is slot 1 * 3 + 2 = 5. The primary constructor uses the given array as
     * storage, so its length should be rowNumber * columnNumber.
     */
    override fun get(row: UInt, column: UInt): E = data[row * columnNumber + column]

    override fun set(row: UInt, column: UInt, element: E) {
        data[row * columnNumber + column] = element
    }
}
