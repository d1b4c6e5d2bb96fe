/*
 * Lets sinh be called on a Number whenever a HyperbolicSineComputer is available as a context
 * parameter.
 */
@file:JvmName("HyperbolicSineKt")

package dev.valdalin.kone.algebraic.algorithms

context(hyperbolicSineComputer: HyperbolicSineComputer<Number>)
/**
 * The labeled receiver selects the number, because a plain this inside with would refer to the
 * computer.
 */
public fun <Number> Number.sinh(): Number = with(hyperbolicSineComputer) { sinh(this@sinh) }
