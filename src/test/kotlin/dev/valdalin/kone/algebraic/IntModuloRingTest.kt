/*
 * Tests the ring of Ints modulo a modulus through generic Ring helpers. It covers results whose
 * exact values overflow Int or Long, unsigned inputs above the signed range, hashing by residue, a
 * negative modulus, the rejection of modulus zero, and lookup of the ring and its hashing from a
 * registry.
 */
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
    private fun <N> Ring<N>.productByLong(a: N, b: Long) = a * b

    @Test
    fun intModuloRing() {
        val ring = IntModuloRing(5)
        // The expected sum is -4, not 1, so results need not lie in 0 until 5.
        assertEquals(-4, ring.sum(2, -6))
        assertEquals(3, ring.negation(2))
        // 10^12 overflows Int; 10^12 mod 1000003 is 9.
        assertEquals(9, IntModuloRing(1000003).product(1000000, 1000000))
        assertEquals(9, IntModuloRing(1000003).productByUInt(1000000, 1000000u))
        // 2^32 - 4 overflows Int as well.
        assertEquals(2147483645, IntModuloRing(Int.MAX_VALUE).sum(2147483646, 2147483646))
        // 10^19 overflows Long; it is 999733 mod 1000003.
        assertEquals(999733, IntModuloRing(1000003).productByLong(1000000, 10_000_000_000_000L))
        // Unsigned values beyond the signed range keep their residues: 3·10^9 ≡ 4 and 2^64 − 1 ≡ 1 (mod 7).
        val ringModulo7 = IntModuloRing(7)
        assertEquals(4, ringModulo7.valueOf(3000000000u))
        // 1 + 3·10^9 gives 1 + 4 = 5, and 1 + (2^64 − 1) gives 1 + 1 = 2.
        assertEquals(5, with(ringModulo7) { 1 + 3000000000u })
        assertEquals(1, ringModulo7.valueOf(ULong.MAX_VALUE))
        assertEquals(2, with(ringModulo7) { 1 + ULong.MAX_VALUE })
        assertEquals(2, with(ring) { (-3).hash() })
        // Under modulus -7, the negation of 2 is expected to be 5, since -2 ≡ 5 (mod 7).
        assertEquals(5, IntModuloRing(-7).negation(2))
        assertFailsWith<IllegalArgumentException> { IntModuloRing(0) }
        val registry = KoneContextRegistry.buildWithProvider { IntModuloRing.set(7) }
        val ringOf7 = registry[Ring.Key<Int>(suppliedTypeOf<Int>())]
        assertEquals(7, (ringOf7 as IntModuloRing).modulus)
        // The registered hashing works modulo 7, so 8 hashes to 1.
        assertEquals(1, with(registry[Hashing.Key<Int>(suppliedTypeOf<Int>())]) { 8.hash() })
    }
}
