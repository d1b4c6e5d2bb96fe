/*
 * The norm of a complex number over a ring: the sum of the squares of its parts, which is the square
 * of its modulus. It needs no square root, so a ring in context is enough.
 */
package dev.valdalin.kone.algebraic

context(ring: Ring<Number>)
public fun <Number> norm(complexNumber: ComplexNumber<Number>): Number =
    with(ring) { complexNumber.realPart * complexNumber.realPart + complexNumber.imaginaryPart * complexNumber.imaginaryPart }
