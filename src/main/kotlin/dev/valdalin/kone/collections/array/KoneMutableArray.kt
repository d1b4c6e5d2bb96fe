/*
 * A fixed-size mutable array of E, held in an untyped Array<Any?>. Indices are UInt and are
 * converted to Int on every access, so each read casts back to E.
 */
package dev.valdalin.kone.collections.array

public class KoneMutableArray<E> private constructor(private val array: Array<Any?>) {
    // The initializer runs once per index, in ascending order.
    public constructor(size: UInt, initializer: (index: UInt) -> E) : this(Array(size.toInt()) { initializer(it.toUInt()) })

    /**
     * The cast is unchecked; the shown constructors and set store only values of type E.
     */
    @Suppress("UNCHECKED_CAST")
    public operator fun get(index: UInt): E = array[index.toInt()] as E

    public operator fun set(index: UInt, element: E) {
        array[index.toInt()] = element
    }

    public companion object {
        public fun <E> empty(): KoneMutableArray<E> = KoneMutableArray(emptyArray())
    }
}
