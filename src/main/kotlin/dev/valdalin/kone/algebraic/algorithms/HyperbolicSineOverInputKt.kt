/*
 * Exposes sinhOverThis on any Number whenever a HyperbolicSineOverInputComputer is in context,
 * forwarding the call to that computer's member extension.
 */
@file:JvmName("HyperbolicSineOverInputKt")

package dev.valdalin.kone.algebraic.algorithms

context(hyperbolicSineOverInputComputer: HyperbolicSineOverInputComputer<Number>)
public fun <Number> Number.sinhOverThis(): Number = with(hyperbolicSineOverInputComputer) { this@sinhOverThis.sinhOverThis() }
