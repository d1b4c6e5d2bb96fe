/*
 * Tests the number contexts for Double, UByte, UShort and BigInteger, gcd by Euclid, the
 * conversion of unsigned values to BigInteger, the doubling routines and the conversion of Sign.
 * Generic helpers over Field, ExtendedSemiring and EuclideanSemiring make the contexts' operators
 * run. BigIntegerContext is also registered, and it must answer each ring, order, hashing and
 * reification key but not the Field key.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.rightAddMultipliedByDoubling
import dev.valdalin.kone.algebraic.util.rightMultiplyByDoubling
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.maybe.None
import dev.valdalin.kone.maybe.Some
import dev.valdalin.kone.numberTheory.gcd
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import java.math.BigInteger
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue

class NumberContextsTest {
    // Double, UByte and UShort have member operators of their own, which win over the contexts' member extensions;
    // the contexts' operations are reached the way generic code reaches them.
    private fun <N> Field<N>.mixedArithmetic(a: N) = listOf(a + 2, 2 - a, 3u * a, a / 2L, a * 2uL, 1 / a)
    private fun <N> Field<N>.quotient(a: N, b: N) = a / b

    @Test
    fun doubleContext() = with(DoubleContext) {
        // For a = 1.5 the entries are 1.5 + 2, 2 − 1.5, 3·1.5, 1.5/2, 1.5·2 and 1/1.5.
        assertEquals(listOf(3.5, 0.5, 4.5, 0.75, 3.0, 2.0 / 3), mixedArithmetic(1.5))
        // A negative exponent gives a reciprocal: 2^-3 = 0.125.
        assertEquals(0.125, 2.0.power(-3))
        assertEquals(0.125, 2.0.power(-3L))
        assertEquals(8.0, 2.0.power(3u))
        assertEquals(ComparisonResult.Less, 1.0.compareWith(2.0))
        // NaN is ordered Greater than 1.0, yet it is not equal to itself.
        assertEquals(ComparisonResult.Greater, Double.NaN.compareWith(1.0))
        assertFalse(Double.NaN equalsTo Double.NaN)
        assertTrue(0.0 equalsTo -0.0)
        assertEquals(1.5.hashCode(), 1.5.hash())
        // Reification accepts only Doubles; an input that is not a Double makes reify throw and
        // reifyMaybe give None.
        assertFailsWith<IllegalArgumentException> { reify(1) }
        assertEquals(1.5, reifyOrNull(1.5))
        assertEquals(None, reifyMaybe(1f))
        assertEquals(Some(2.0), reifyMaybe(2.0))
        assertEquals(0.25, quotient(1.0, 4.0))
        // The context throws on division by 0.0, whereas Kotlin's own Double division gives
        // infinity.
        assertFailsWith<ArithmeticException> { quotient(1.0, 0.0) }
    }

    private fun <N> ExtendedSemiring<N>.sumDifferenceProduct(a: N, b: N) = listOf(a + b, a - b, a * b)
    private fun <N> EuclideanSemiring<N>.divisions(a: N, b: N) = Triple(a.divrem(b), a / b, a % b)

    @Test
    fun unsignedContexts() {
        with(UByteContext) {
            // UByte wraps modulo 256: 200 + 100 = 300 becomes 44, and 200·100 = 20000 becomes 32.
            assertEquals(listOf<UByte>(44u, 100u, 32u), sumDifferenceProduct<UByte>(200u, 100u))
            // 3 − 5 wraps to 254.
            assertEquals(254u.toUByte(), sumDifferenceProduct<UByte>(3u, 5u)[1])
            assertEquals(Triple(EuclideanDivisionResult<UByte>(3u, 2u), 3u.toUByte(), 2u.toUByte()), divisions<UByte>(17u, 5u))
            assertFailsWith<ArithmeticException> { divisions<UByte>(1u, 0u) }
            // 2^10 = 1024 wraps to 0, while exponent 0 still gives 1.
            assertEquals(0u.toUByte(), power(2u.toUByte(), 10u))
            assertEquals(8u.toUByte(), 2u.toUByte().pow(3uL))
            assertEquals(1u.toUByte(), power(7u.toUByte(), 0u))
        }
        with(UShortContext) {
            // UShort wraps modulo 65536, so 3 − 5 is 65534.
            assertEquals(65534u.toUShort(), sumDifferenceProduct<UShort>(3u, 5u)[1])
            assertEquals(Triple(EuclideanDivisionResult<UShort>(3u, 2u), 3u.toUShort(), 2u.toUShort()), divisions<UShort>(17u, 5u))
            assertFailsWith<ArithmeticException> { divisions<UShort>(1u, 0u) }
            assertEquals(1024u.toUShort(), power(2u.toUShort(), 10u))
            assertEquals(1024u.toUShort(), 2u.toUShort().pow(10uL))
            assertEquals(ComparisonResult.Greater, 65535u.toUShort().compareWith(0u.toUShort()))
        }
    }

    @Test
    fun bigIntegerContextAndItsRegistration() {
        with(BigIntegerContext) {
            val seven = BigInteger.valueOf(7)
            // 7·7 − 0 + 0 = 49, which mixes Int operands and the context's zero with BigInteger
            // values.
            assertEquals(BigInteger.valueOf(49), seven * seven - 0 + zero)
            assertEquals(BigInteger.valueOf(-21), -3 * seven)
            // Division truncates toward zero: −7 divided by 2 gives quotient −3 and remainder −1.
            assertEquals(EuclideanDivisionResult(BigInteger.valueOf(-3), BigInteger.valueOf(-1)), (-seven).divrem(BigInteger.TWO))
            assertEquals(ComparisonResult.Less, (-seven).compareWith(seven))
            // 0xFFFFFFFFu exceeds Int.MAX_VALUE and still maps to 4294967295, not to −1.
            assertEquals(BigInteger.valueOf(4294967295), valueOf(0xFFFFFFFFu))
            assertFailsWith<ArithmeticException> { seven / zero }
        }
        val registry = KoneContextRegistry.buildWithProvider { BigIntegerContext.set() }
        val type = suppliedTypeOf<BigInteger>()
        for (key in listOf(EuclideanRing.Key<BigInteger>(type), CommutativeRing.Key<BigInteger>(type), Ring.Key<BigInteger>(type),
            Order.Key<BigInteger>(type), Hashing.Key<BigInteger>(type), Reification.Key<BigInteger>(type)))
            assertSame(BigIntegerContext, registry[key])
        // BigIntegerContext is registered without the Field key.
        assertFalse(Field.Key<BigInteger>(type) in registry)
    }

    @Test
    fun gcdByEuclid() {
        with(BigIntegerContext) {
            assertEquals(BigInteger.valueOf(6), BigInteger.valueOf(12).gcd(BigInteger.valueOf(18)))
            // gcd(0, 0) is 0, and gcd(5, 0) is 5.
            assertEquals(BigInteger.ZERO, zero.gcd(zero))
            assertEquals(BigInteger.valueOf(5), BigInteger.valueOf(5).gcd(zero))
        }
        with(UShortContext) { assertEquals(12u.toUShort(), 48u.toUShort().gcd(36u.toUShort())) }
    }

    @Test
    fun unsignedToBigInteger() {
        assertEquals(BigInteger("4294967295"), 0xFFFFFFFFu.toBigInteger())
        assertEquals(BigInteger("2147483647"), 0x7FFFFFFFu.toBigInteger())
        // ULong.MAX_VALUE, which is 2^64 − 1, converts without turning negative.
        assertEquals(BigInteger("18446744073709551615"), ULong.MAX_VALUE.toBigInteger())
    }

    @Test
    fun doublingRoutines() {
        val plus = { a: Int, b: Int -> a + b }
        // The third argument gives the zero, here -1, which is returned for a zero multiplier. The
        // last argument negates, so 5 times -3 is -(15).
        assertEquals(30, rightMultiplyByDoubling(5, 6, { -1 }, plus) { -it })
        assertEquals(-15, rightMultiplyByDoubling(5, -3, { -1 }, plus) { -it })
        assertEquals(-1, rightMultiplyByDoubling(5, 0, { -1 }, plus) { -it })
        assertEquals(-15, rightMultiplyByDoubling(5, -3L, { -1 }, plus) { -it })
        // The first argument is the start: 100 + 5·(−3) = 85. The last argument either negates the
        // addend or subtracts it from the start.
        assertEquals(85, rightAddMultipliedByDoubling(100, 5, -3, plus) { a: Int -> -a })
        assertEquals(85, rightAddMultipliedByDoubling(100, 5, -3L, plus) { base: Int, arg: Int -> base - arg })
        assertEquals(130, rightAddMultipliedByDoubling(100, 5, 6, plus) { base: Int, arg: Int -> base - arg })
        // Without the negation argument, positive and zero multipliers still work.
        assertEquals(30, rightMultiplyByDoubling(5, 6, { -1 }, plus))
        assertEquals(-1, rightMultiplyByDoubling(5, 0L, { -1 }, plus))
        assertEquals(130, rightAddMultipliedByDoubling(100, 5, 6, plus))
        // A zero multiplier leaves the start, 100, unchanged.
        assertEquals(100, rightAddMultipliedByDoubling(100, 5, 0L, plus))
    }

    @Test
    fun signToInt() {
        // The Sign entries, in declared order, give −1, 0 and 1.
        assertEquals(listOf(-1, 0, 1), Sign.entries.map { it.toSignInt() })
    }
}
