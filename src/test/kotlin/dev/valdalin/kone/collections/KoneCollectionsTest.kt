/*
 * Exercises the Kone collection building blocks in isolation: lists built from index or
 * previous-element initializers, a fixed-capacity list filled through folds, a map whose key
 * equality and hashing come from MDIndex relations, array initialization order, and index
 * iteration over MDSizeStrides. Results are copied into Kotlin lists so plain assertEquals can
 * compare them.
 */
package dev.valdalin.kone.collections

import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.collections.array.KoneMutableArray
import dev.valdalin.kone.collections.interop.asKoneSequence
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.iterables.getAndMoveNext
import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.collections.list.implementations.KoneArrayFixedCapacityList
import dev.valdalin.kone.collections.list.invoke
import dev.valdalin.kone.collections.map.KoneMap
import dev.valdalin.kone.collections.map.build
import dev.valdalin.kone.collections.utils.fold
import dev.valdalin.kone.collections.utils.maxOf
import dev.valdalin.kone.collections.utils.sum
import dev.valdalin.kone.collections.utils.sumOf
import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.multidimensionalCollections.MDSizeStrides
import dev.valdalin.kone.multidimensionalCollections.of
import dev.valdalin.kone.multidimensionalCollections.relations.equality
import dev.valdalin.kone.multidimensionalCollections.relations.hashing
import kotlin.test.*

class KoneCollectionsTest {
    // Reads every index from 0 to size − 1; the UInt size is narrowed to Int for List.
    private fun <E> KoneList<E>.elements() = List(size.toInt()) { this[it.toUInt()] }

    @Test
    fun listsFromInitializers() {
        // DoubleContext supplies arithmetic between UInt indices and Doubles. In the second list,
        // element 0 is the initial 1.0 and each later element is previous · index: 1·1 = 1, 1·2 =
        // 2, 2·3 = 6.
        with(DoubleContext) {
            assertEquals(listOf(0.0, 2.0, 4.0), KoneList(3u) { it * 2.0 }.elements())
            // As the Taylor-series block computer builds its factorials.
            assertEquals(listOf(1.0, 1.0, 2.0, 6.0), KoneList(4u, initialElement = 1.0) { previous, index -> previous * index }.elements())
        }
    }

    @Test
    fun fixedCapacityListAndFolds() {
        with(DoubleContext) {
            val y = KoneArrayFixedCapacityList<Double>(3u)
            // Each new element is 1 plus the sum of the elements already added. For i = 0 the fold
            // covers nothing and adds 1, i = 1 adds 1 + 1 = 2, and i = 2 adds 1 + 1 + 2 = 4. The
            // fold reads y while y is still being filled.
            for (i in 0u ..< 3u) y.add((0u ..< i).asKoneSequence().fold(1.0) { accumulator, j -> accumulator + y[j] })
            assertEquals(listOf(1.0, 2.0, 4.0), y.elements())
            // The capacity of 3 is fixed, so a fourth add throws instead of growing the list.
            assertFailsWith<IndexOutOfBoundsException> { y.add(8.0) }
            assertEquals(-1.0, y.maxOf { -it })
            assertEquals(7.0, sum(y))
            // The sum is 1 + 2 + 4 = 7, and doubling through UInt multiplication gives 14. The
            // range [1, 2] mapped to value + 1 sums to 2 + 3 = 5.
            assertEquals(14.0, y.sumOf { it * 2u })
            assertEquals(5.0, sumOf((1u ..< 3u).toKoneList()) { valueOf(it) + 1u })
            // maxOf has no value to return on an empty list, so it throws.
            assertFailsWith<NoSuchElementException> { KoneList(0u) { 0.0 }.maxOf { it } }
        }
    }

    @Test
    fun mapKeyedByIndexRelations() {
        // Lookups below use fresh MDIndex.of instances and still find entries, because keys are
        // compared by the supplied equality and hashing.
        val map = KoneMap.build<MDIndex, String>(keyEquality = MDIndex.equality(), keyHashing = MDIndex.hashing()) {
            for (d in 0u ..< 3u) set(MDIndex.of(d, d), "d$d")
            set(MDIndex.of(1u, 1u), "one")
            set(MDIndex.of(1u, 0u), "below")
        }
        // Setting (1, 1) a second time replaces d1 with one rather than adding an entry, leaving
        // four keys. (1, 0) and (0, 1) are distinct keys.
        assertEquals(listOf("d0", "one", "d2", "below"), listOf(0u to 0u, 1u to 1u, 2u to 2u, 1u to 0u).map { map.getNodeOrNull(MDIndex.of(it.first, it.second))?.value })
        assertNull(map.getNodeOrNull(MDIndex.of(0u, 1u)))
        assertEquals(4, map.keysView.count())
    }

    @Test
    fun mutableArrayFillsEachSlotOnceInOrder() {
        val calls = mutableListOf<UInt>()
        // The initializer runs once per slot, in ascending index order.
        KoneMutableArray(4u) { calls.add(it) }
        assertEquals(listOf(0u, 1u, 2u, 3u), calls)
    }

    @Test
    fun sizeStridesVisitRowMajor() {
        fun indices(vararg size: Int) = buildList {
            val iterator = MDSizeStrides(size.map { it.toUInt() }).iterator()
            while (iterator.hasNext()) add(iterator.getAndMoveNext().let { index -> List(index.size) { index[it] } })
        }
        // The last coordinate varies fastest: sizes (2, 3) give (0,0), (0,1), (0,2) before (1,0).
        assertEquals(listOf(0u to 0u, 0u to 1u, 0u to 2u, 1u to 0u, 1u to 1u, 1u to 2u).map { it.toList() }, indices(2, 3))
        // A zero extent yields no indices at all, even though the other axis has size 2.
        assertEquals(emptyList(), indices(2, 0))
    }
}
