/*
 * Matrix operations over a field: those over its ring, and division of every entry.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2

/**
 * The field is passed on as the ring, so every ring operation is inherited and only division by a
 * scalar is added.
 */
internal class MatrixCategoryOverFieldViaDefault<Number, Matrix : MDList2<Number>>(
    matrixFactory: MatrixFactory<Number, Matrix>,
    private val field: Field<Number>,
) : MatrixCategoryOverRingViaDefault<Number, Matrix>(matrixFactory, field), MatrixCategoryOverField<Number, Matrix> {
    /**
     * Each entry is divided through the field's own division, so a zero divisor behaves as the
     * field's div does.
     */
    override fun Matrix.div(other: Int): Matrix = mapEntries { field { it / other } }
    override fun Matrix.div(other: UInt): Matrix = mapEntries { field { it / other } }
    override fun Matrix.div(other: Long): Matrix = mapEntries { field { it / other } }
    override fun Matrix.div(other: ULong): Matrix = mapEntries { field { it / other } }
    override fun Matrix.div(other: Number): Matrix = mapEntries { field { it / other } }
}
