/*
 * Implements the Double logarithm with kotlin.math.ln, so zero gives negative infinity and
 * negative input gives NaN.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import kotlin.math.ln

internal object LogarithmComputerViaDefaultForDouble: LogarithmComputer<Double> {
    override fun Double.logarithm(): Double = ln(this)
}
