/*
 * Lets code that has a QRDecompositionComputer in context call qrDecomposition on a matrix
 * directly, forwarding to the computer's member extension.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

context(qrDecompositionComputer: QRDecompositionComputer<out Number, Matrix>)
public fun <Number, Matrix : MDList2<Number>> Matrix.qrDecomposition(): QRDecomposition<Number, Matrix> =
    with(qrDecompositionComputer) { this@qrDecomposition.qrDecomposition() }
