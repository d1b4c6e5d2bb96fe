/*
 * An array-backed one-dimensional list whose shape is the single given length.
 */
package dev.valdalin.kone.multidimensionalCollections.implementations

import dev.valdalin.kone.collections.array.KoneMutableArray
import dev.valdalin.kone.multidimensionalCollections.MDList1

public class ArrayMDList1<E>(size: UInt, initializer: (index: UInt) -> E) : MDList1<E> {
    override val size: List<UInt> = listOf(size)
    /**
     * The array is filled once from the initializer, and it is private with no setter, so it stays
     * as built.
     */
    private val data = KoneMutableArray(size, initializer)

    override fun get(index: UInt): E = data[index]
}
