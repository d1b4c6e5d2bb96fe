/*
 * Bundles three values of one type, first, second and gcd, into one immutable value.
 */
package dev.valdalin.kone.numberTheory

/**
 * Declaring T as out makes it covariant, so an instance for a subtype fits where a supertype is
 * expected.
 */
data class BezoutCoefficientsWithGCD<out T>(val first: T, val second: T, val gcd: T)
