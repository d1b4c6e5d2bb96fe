/*
 * Two-dimensional lists read by (row, column), whose shape and MDIndex access come from the two
 * counts.
 */
package dev.valdalin.kone.multidimensionalCollections

public interface MDList2<out E> : MDList<E> {
    public val rowNumber: UInt
    public val columnNumber: UInt
    public operator fun get(row: UInt, column: UInt): E

    override val size: List<UInt> get() = listOf(rowNumber, columnNumber)
    /**
     * Coordinates past the second are ignored.
     */
    override fun get(index: MDIndex): E = get(index[0], index[1])
}
