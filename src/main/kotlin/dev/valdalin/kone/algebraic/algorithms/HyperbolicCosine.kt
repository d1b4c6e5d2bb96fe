/*
 * Calls the given computer's cosh on x within that computer's scope.
 */
package dev.valdalin.kone.algebraic.algorithms

public fun <Number> cosh(
    hyperbolicCosineComputer: HyperbolicCosineComputer<Number>,
    x: Number,
): Number =
    hyperbolicCosineComputer.run {
        cosh(x)
    }
