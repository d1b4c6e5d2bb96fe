/*
 * The result of a QR decomposition over a number and matrix type. The file name differs from the
 * type's so that it stays apart from the bridge file QrDecomposition.kt on case-insensitive file
 * systems.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.multidimensionalCollections.MDList2

public interface QRDecomposition<out Number, Matrix : MDList2<Number>>
