/*
 * Holds the two signed quotients left after dividing by a gcd.
 */
package dev.valdalin.kone.algebraic

public data class BigLongBigLongQuotientsByGCD(public val first: BigLong, public val second: BigLong)
