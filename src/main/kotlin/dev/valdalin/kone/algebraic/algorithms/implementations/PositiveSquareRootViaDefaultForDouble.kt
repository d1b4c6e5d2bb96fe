/*
 * The Double positive square root, from kotlin.math.sqrt: negative input gives NaN.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer
import kotlin.math.sqrt

internal object PositiveSquareRootViaDefaultForDouble : PositiveSquareRootComputer<Double> {
    override fun Double.positiveSquareRoot(): Double = sqrt(this)
}
