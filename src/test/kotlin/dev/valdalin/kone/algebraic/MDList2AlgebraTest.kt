/*
 * Tests the algebra of 2×2 Double matrices over MDList2: products, integer scalars added or
 * subtracted, powers, identity and zero checks, and equality. Entries are written and read row by
 * row as Ints.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList2
import kotlin.test.*

class MDList2AlgebraTest {
    // Entry (row, column) is taken from index 2·row + column, so m(1, 2, 3, 4) has the first row 1
    // 2.
    private fun m(vararg entries: Int): MDList2<Double> = ArrayMDList2(2u, 2u) { row, column -> entries[(2u * row + column).toInt()].toDouble() }
    private fun MDList2<Double>.entries() = listOf(this[0u, 0u], this[0u, 1u], this[1u, 0u], this[1u, 1u]).map { it.toInt() }

    @Test
    fun squareMatricesOverDoubles() {
        with(Algebra.viaMDList2(DoubleContext, 2u)) {
            val a = m(1, 2, 3, 4)
            assertEquals(listOf(19, 22, 43, 50), (a * m(5, 6, 7, 8)).entries())
            // Adding the scalar 2 adds 2 times the identity: 1 2;3 4 becomes 3 2;3 6.
            assertEquals(listOf(3, 2, 3, 6), (a + 2u).entries())
            assertEquals(listOf(2, -2, -4, -2), (3u - m(1, 2, 4, 5)).entries())
            assertEquals(listOf(1, 5, 0, 1), power(m(1, 1, 0, 1), 5u).entries())
            assertEquals(listOf(1, 0, 0, 1), one.entries())
            assertTrue(one.isOne() && zero.isZero())
            assertFalse(a.isOne() || a.isZero() || m(1, 1, 0, 1).isOne() || m(0, 0, 1, 0).isZero())
            assertTrue(a equalsTo m(1, 2, 3, 4))
            assertFalse(a equalsTo m(1, 2, 3, 5))
            assertFailsWith<NotImplementedError> { a + ArrayMDList2(3u, 3u) { _, _ -> 0.0 } }
        }
    }
}
