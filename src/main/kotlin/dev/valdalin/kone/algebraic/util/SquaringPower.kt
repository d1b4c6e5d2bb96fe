package dev.valdalin.kone.algebraic.util

import dev.valdalin.kone.algebraic.Semiring

/**
 * Binary exponentiation with the semiring's multiplication; exponent 0 gives one. Powers of one base commute, so
 * the order of the factors does not matter.
 */
context(semiring: Semiring<N>)
public fun <N> squaringPower(base: N, exponent: UInt): N = with(semiring) {
    rightMultiplyByDoubling(base, exponent.toInt(), { one }) { a, b -> a * b }
}

context(semiring: Semiring<N>)
public fun <N> squaringPower(base: N, exponent: ULong): N = with(semiring) {
    rightMultiplyByDoubling(base, exponent.toLong(), { one }) { a, b -> a * b }
}
