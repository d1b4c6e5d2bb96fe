/*
 * Runs the call in the computer's scope, so the two-argument planarVectorArgument resolved there
 * supplies the result.
 */
package dev.valdalin.kone.algebraic.algorithms

public fun <Number> planarVectorArgument(
    planarVectorArgumentComputer: PlanarVectorArgumentComputer<Number>,
    x: Number,
    y: Number,
): Number =
    planarVectorArgumentComputer.run {
        planarVectorArgument(x, y)
    }
