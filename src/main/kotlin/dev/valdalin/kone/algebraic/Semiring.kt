package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.util.squaringPower

/**
 * A monoid with a multiplication and its unit. A machine integer k stands for k·one.
 */
public interface Semiring<N> : Monoid<N> {
    public val one: N
    public fun N.isOne(): Boolean = this equalsTo one
    public operator fun N.times(other: N): N

    public fun valueOf(arg: UInt): N = one * arg
    public fun valueOf(arg: ULong): N = one * arg
    public operator fun N.plus(other: UInt): N = this + valueOf(other)
    public operator fun UInt.plus(other: N): N = valueOf(this) + other
    public operator fun N.plus(other: ULong): N = this + valueOf(other)
    public operator fun ULong.plus(other: N): N = valueOf(this) + other
}

/**
 * A semiring with a (wrapping) subtraction and powers by squaring.
 */
public interface ExtendedSemiring<N> : Semiring<N> {
    public operator fun N.minus(other: N): N

    public fun power(base: N, exponent: UInt): N = squaringPower(base, exponent)
    public fun power(base: N, exponent: ULong): N = squaringPower(base, exponent)
    public fun N.pow(exponent: UInt): N = power(this, exponent)
    public fun N.pow(exponent: ULong): N = power(this, exponent)
}

public data class EuclideanDivisionResult<out N>(public val quotient: N, public val remainder: N)

/**
 * A semiring with division with remainder.
 */
public interface EuclideanSemiring<N> : Semiring<N> {
    public fun N.divrem(other: N): EuclideanDivisionResult<N>
    public operator fun N.div(other: N): N
    public operator fun N.rem(other: N): N
}

public fun divisionByZero(): Nothing = throw ArithmeticException("Division by zero")
