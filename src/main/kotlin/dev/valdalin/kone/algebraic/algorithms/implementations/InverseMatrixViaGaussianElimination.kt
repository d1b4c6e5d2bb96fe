/*
 * The public way to the Gauss–Jordan inverse matrix computer over a field.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.algorithms.InverseMatrixComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2

/**
 * The inverse is built through [matrixFactory].
 */
public fun <Number, Matrix : MDList2<Number>> InverseMatrixComputer.Companion.viaGaussianElimination(
    matrixFactory: MatrixFactory<Number, Matrix>,
    field: Field<Number>,
): InverseMatrixComputer<Number, Matrix> = InverseMatrixComputerViaGaussianElimination(matrixFactory, field)
