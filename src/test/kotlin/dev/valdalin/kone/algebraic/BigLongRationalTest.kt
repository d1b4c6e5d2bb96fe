/*
 * Tests the arbitrary-precision signed and unsigned integers and the rationals over them:
 * reduction, division by the gcd for each pairing of signedness, arithmetic past 64 bits, the
 * rational context and its registration, and JSON round trips. The helpers at the top build every
 * operand through the BigLong context.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.squaringPower
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.numberTheory.gcd
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame
import kotlin.test.assertTrue

class BigLongRationalTest {
    private fun big(value: Long) = BigLong.context.valueOf(value)
    /**
     * unsigned takes the absolute value, so unsigned(-3) and unsigned(3) are the same number.
     */
    private fun unsigned(value: Long) = big(value).absoluteValue
    /**
     * Powers of two beyond Long range come from repeated squaring of 2.
     */
    private fun twoTo(exponent: UInt) = BigLong.context { squaringPower(valueOf(2), exponent) }
    /**
     * The denominator loses its sign through unsigned, so ratio(1, -2) builds 1/2; a negative
     * rational needs a negative numerator.
     */
    private fun ratio(numerator: Long, denominator: Long) = BigLongRational.from(big(numerator), unsigned(denominator))

    @Test
    fun fromReduces() {
        // -6/4 reduces by gcd 2 to -3/2; zero prints as 0, and a denominator of 1 is left out.
        assertEquals("-3/2", ratio(-6, 4).toString())
        assertEquals("0", ratio(0, 5).toString())
        assertEquals("3", ratio(3, 1).toString())
        assertEquals("4", BigLongRational.from(twoTo(100u), twoTo(98u).absoluteValue).toString())
        assertFailsWith<ArithmeticException> { ratio(1, 0) }
    }

    @Test
    fun divideByGCDOverloads() {
        val zero = BigLong.context.zero
        val unsignedZero = UBigLong.context.zero
        // Each result type keeps the signedness of its operands, and the sign stays with the
        // operand that had it: 4 and -6 become 2 and -3.
        assertEquals(BigLongBigLongQuotientsByGCD(big(2), big(-3)), divideByGCD(big(4), big(-6)))
        assertEquals(UBigLongBigLongQuotientsByGCD(unsigned(2), big(-3)), divideByGCD(unsigned(4), big(-6)))
        assertEquals(BigLongUBigLongQuotientsByGCD(big(-2), unsigned(3)), divideByGCD(big(-4), unsigned(6)))
        assertEquals(UBigLongUBigLongQuotientsByGCD(unsigned(2), unsigned(3)), divideByGCD(unsigned(4), unsigned(6)))
        // With both operands zero, the expected quotients are zeros, not an exception.
        assertEquals(BigLongBigLongQuotientsByGCD(zero, zero), divideByGCD(zero, zero))
        assertEquals(UBigLongBigLongQuotientsByGCD(unsignedZero, zero), divideByGCD(unsignedZero, zero))
        assertEquals(BigLongUBigLongQuotientsByGCD(zero, unsignedZero), divideByGCD(zero, unsignedZero))
        assertEquals(UBigLongUBigLongQuotientsByGCD(unsignedZero, unsignedZero), divideByGCD(unsignedZero, unsignedZero))
    }

    @Test
    fun bigIntegerArithmetic() {
        val twoTo64 = twoTo(64u)
        assertEquals("18446744073709551616", twoTo64.toString())
        BigLong.context {
            assertEquals("-18446744073709551616", (-twoTo64).toString())
            // (2^64 + 1)(2^64 - 1) = 2^128 - 1, which exercises carries across the 64-bit
            // boundary.
            assertEquals(twoTo(128u) - one, (twoTo64 + one) * (twoTo64 - one))
            assertEquals(big(-1), twoTo64 + (-twoTo64 - one))
            // Truncation toward zero: the remainder keeps the dividend's sign.
            assertEquals(EuclideanDivisionResult(big(-64), big(-5)), (-(twoTo(70u) + valueOf(5))).divrem(twoTo64))
            // gcd(2^70, 6·2^40) = 2^40·gcd(2^30, 6) = 2^41.
            assertEquals(twoTo(41u), twoTo(70u).gcd(valueOf(6) * twoTo(40u)))
            assertEquals(ComparisonResult.Less, (-twoTo64).compareWith(big(-1)))
        }
        val allOnes = BigLong.context { twoTo(128u) - one }.absoluteValue
        UBigLong.context {
            // 2^128 - 1 divided by 2^64 leaves a quotient and a remainder that are both 2^64 - 1,
            // which is ULong.MAX_VALUE.
            assertEquals(EuclideanDivisionResult(valueOf(ULong.MAX_VALUE), valueOf(ULong.MAX_VALUE)), allOnes.divrem(twoTo64.absoluteValue))
            assertFailsWith<ArithmeticException> { one / zero }
        }
    }

    @Test
    fun rationalContext() = BigLongRationalContext {
        assertEquals(ratio(5, 6), ratio(1, 2) + ratio(1, 3))
        assertEquals(ratio(-1, 6), ratio(1, 2) - ratio(2, 3))
        assertEquals(ratio(3, 2), ratio(2, 3) / ratio(4, 9))
        // A negative divisor moves its sign into the numerator: (2/3)/(-4/9) = -3/2.
        assertEquals(ratio(-3, 2), ratio(2, 3) / ratio(-4, 9))
        assertFailsWith<ArithmeticException> { one / zero }
        assertEquals(ComparisonResult.Less, ratio(-1, 2).compareWith(ratio(1, 3)))
        assertEquals(ComparisonResult.Greater, ratio(2, 3).compareWith(ratio(1, 2)))
        assertTrue(ratio(2, 4) equalsTo ratio(1, 2))
        val type = suppliedTypeOf<BigLongRational>()
        val registry = KoneContextRegistry.buildWithProvider { BigLongRationalContext.set() }
        // One registration answers both the Ring key and the Order key with the same context.
        assertSame(BigLongRationalContext, registry[Ring.Key<BigLongRational>(type)])
        assertSame(BigLongRationalContext, registry[Order.Key<BigLongRational>(type)])
    }

    @Test
    fun jsonRoundTrip() {
        val rational = BigLong.context { BigLongRational.from(-twoTo(100u), unsigned(3)) }
        // The numerator -2^100 carries the JSON round trip past Long range.
        assertEquals(rational, Json.decodeFromString<BigLongRational>(Json.encodeToString(rational)))
        val complex = ComplexNumber(1.5, -2.0)
        assertEquals(complex, Json.decodeFromString<ComplexNumber<Double>>(Json.encodeToString(complex)))
    }
}
