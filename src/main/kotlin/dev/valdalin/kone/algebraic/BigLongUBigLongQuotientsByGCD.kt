/*
 * Holds a signed and an unsigned quotient left after dividing by a gcd.
 */
package dev.valdalin.kone.algebraic

public data class BigLongUBigLongQuotientsByGCD(public val first: BigLong, public val second: UBigLong)
