package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class IntModuloRingTest {
    // Kotlin's own Int operators win over the ring's member extensions, so generic code reaches them.
    private fun <N> Ring<N>.sum(a: N, b: N) = a + b
    private fun <N> Ring<N>.negation(a: N) = -a
    private fun <N> Ring<N>.product(a: N, b: N) = a * b
    private fun <N> Ring<N>.productByUInt(a: N, b: UInt) = a * b

    @Test
    fun intModuloRing() {
        val ring = IntModuloRing(5)
        assertEquals(-4, ring.sum(2, -6))
        assertEquals(3, ring.negation(2))
        // 10^12 overflows Int; 10^12 mod 1000003 is 9.
        assertEquals(9, IntModuloRing(1000003).product(1000000, 1000000))
        assertEquals(9, IntModuloRing(1000003).productByUInt(1000000, 1000000u))
        // 2^32 - 4 overflows Int as well.
        assertEquals(2147483645, IntModuloRing(Int.MAX_VALUE).sum(2147483646, 2147483646))
        assertEquals(2, with(ring) { (-3).hash() })
        assertEquals(5, IntModuloRing(-7).negation(2))
        assertFailsWith<IllegalArgumentException> { IntModuloRing(0) }
        val registry = KoneContextRegistry.buildWithProvider { IntModuloRing.set(7) }
        val ringOf7 = registry[Ring.Key<Int>(suppliedTypeOf<Int>())]
        assertEquals(7, (ringOf7 as IntModuloRing).modulus)
        assertEquals(1, with(registry[Hashing.Key<Int>(suppliedTypeOf<Int>())]) { 8.hash() })
    }
}
