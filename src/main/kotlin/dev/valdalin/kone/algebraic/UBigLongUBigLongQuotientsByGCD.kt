/*
 * Holds the two unsigned quotients left after dividing by a gcd.
 */
package dev.valdalin.kone.algebraic

public data class UBigLongUBigLongQuotientsByGCD(public val first: UBigLong, public val second: UBigLong)
