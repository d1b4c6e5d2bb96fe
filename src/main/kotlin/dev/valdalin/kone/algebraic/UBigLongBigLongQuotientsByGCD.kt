/*
 * Pairs a UBigLong with a BigLong as one immutable data value with structural equality.
 */
package dev.valdalin.kone.algebraic

data class UBigLongBigLongQuotientsByGCD(
    val first: UBigLong,
    val second: BigLong,
)
