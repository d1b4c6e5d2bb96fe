package dev.valdalin.kone.numberTheory

import dev.valdalin.kone.algebraic.EuclideanSemiring

/**
 * Euclid's algorithm in the surrounding context. gcd(0, 0) is 0; over a signed ring the result may be negative.
 */
context(semiring: EuclideanSemiring<N>)
public fun <N> N.gcd(other: N): N = with(semiring) {
    var a = this@gcd
    var b = other
    while (b.isNotZero()) {
        val remainder = a % b
        a = b
        b = remainder
    }
    a
}
