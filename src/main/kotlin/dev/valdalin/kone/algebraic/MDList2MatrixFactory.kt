/*
 * Builds row-major matrices of a given size, stored as a flat array inside an ArrayMDList2, in
 * three ways: from a per-cell generator, from one repeated value, or from a sparse map whose
 * missing cells become the ring's zero. When either dimension is zero, each builder keeps both
 * sizes but uses an empty backing array. Otherwise the array initializer does not use its own
 * index. Shared row and column counters are advanced instead, so they name the right cell only if
 * each slot is filled once, in ascending order.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.collections.array.KoneMutableArray
import dev.valdalin.kone.collections.map.KoneMap
import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.implementations.ArrayMDList2
import dev.valdalin.kone.multidimensionalCollections.of

/**
 * The ring is used only to supply zero for cells the map leaves out.
 */
internal class MDList2MatrixFactory<Number> internal constructor(private val ring: CommutativeRing<Number>) : MatrixFactory<Number, MDList2<out Number>> {
    override fun generateMatrix(
        rowNumber: UInt,
        columnNumber: UInt,
        generator: (row: UInt, column: UInt) -> Number
    ): MDList2<Number> {
        // A 0×5 request gives a matrix with zero rows and five columns, and the generator is never
        // called.
        return if (rowNumber == 0u || columnNumber == 0u) ArrayMDList2<Number>(rowNumber, columnNumber, KoneMutableArray.empty()) else {
            var row = 0u
            var column = 0u
            ArrayMDList2<Number>(
                rowNumber,
                columnNumber,
                KoneMutableArray<Number>(rowNumber * columnNumber) {
                    val number = generator(row, column)
                    // The column wraps to zero and the row moves on. For 2×3, slot 2 is cell (0,2)
                    // and slot 3 is cell (1,0).
                    if (column < columnNumber - 1u) column++
                    else {
                        column = 0u
                        row++
                    }
                    number
                }
            )
        }
    }

    override fun fillMatrix(
        rowNumber: UInt,
        columnNumber: UInt,
        number: Number
    ): MDList2<Number> {
        // The same value object is placed in every slot.
        return if (rowNumber == 0u || columnNumber == 0u) ArrayMDList2<Number>(rowNumber, columnNumber, KoneMutableArray.empty()) else
            ArrayMDList2<Number>(
                rowNumber,
                columnNumber,
                KoneMutableArray<Number>(rowNumber * columnNumber) { number }
            )
    }

    override fun mapMatrix(
        rowNumber: UInt,
        columnNumber: UInt,
        numbers: KoneMap<MDIndex, Number>
    ): MDList2<Number> {
        if (!numbers.keysView.all { it.size == 2 && it[0].toUInt() < rowNumber && it[1].toUInt() < columnNumber }) TODO()

        return if (rowNumber == 0u || columnNumber == 0u) ArrayMDList2<Number>(rowNumber, columnNumber, KoneMutableArray.empty()) else {
            var row = 0u
            var column = 0u
            ArrayMDList2<Number>(
                rowNumber,
                columnNumber,
                KoneMutableArray<Number>(rowNumber * columnNumber) {
                    // An absent key yields ring.zero. For the map {(1,0)→7} with size 2×2, the
                    // result is [0,0,7,0].
                    val number = numbers.getNodeOrNull(MDIndex.of(row, column)).run { if (this == null) ring.zero else value }
                    if (column < columnNumber - 1u) column++
                    else {
                        column = 0u
                        row++
                    }
                    number
                }
            )
        }
    }
}
