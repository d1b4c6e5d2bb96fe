package dev.valdalin.kone.algebraic

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ComplexNumberTest {
    @Test
    fun arithmeticOverDoubles() = with(complexNumberFieldExtension(DoubleContext)) {
        val a = ComplexNumber(1.0, 2.0)
        val b = ComplexNumber(3.0, 4.0)
        assertEquals(ComplexNumber(-5.0, 10.0), a * b)
        assertEquals(a, ComplexNumber(-5.0, 10.0) / b)
        assertEquals(ComplexNumber(0.12, -0.16), b.reciprocal())
        assertEquals(ComplexNumber(1.0, -2.0), 5 / a)
        assertEquals(ComplexNumber(2.0, -2.0), 3 - a)
    }

    @Test
    fun equalityAndHashing() {
        with(complexNumberEquality(DoubleContext)) {
            // The parts compare by the Double context's ==, under which -0.0 equals 0.0.
            assertTrue(ComplexNumber(-0.0, 1.0) equalsTo ComplexNumber(0.0, 1.0))
            assertFalse(ComplexNumber(1.0, 2.0) equalsTo ComplexNumber(1.0, 3.0))
        }
        // Both parts are hashed by the number hashing: modulo 5, -3 hashes to 2 and 7 to 2.
        with(complexNumberHashing(IntModuloRing(5))) {
            assertEquals(2 * 31 + 2, ComplexNumber(-3, 7).hash())
        }
    }
}
