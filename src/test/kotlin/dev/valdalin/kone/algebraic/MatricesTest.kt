/*
 * Shares helpers that build Double matrices from strings, compare them row by row and assemble
 * context registries, and tests the MDList2 matrix factory and the matrix categories over a ring
 * and a field. Each category is checked both when built directly and when resolved from a
 * registry. Resolving one with no factory registered must fail with a message naming the factory
 * key.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.collections.map.KoneMap
import dev.valdalin.kone.collections.map.build
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.contexts.KoneContextRegistryBuilder
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.multidimensionalCollections.of
import dev.valdalin.kone.multidimensionalCollections.relations.equality
import dev.valdalin.kone.multidimensionalCollections.relations.hashing
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.fail

/**
 * The MDList2 factory over DoubleContext through which every helper here builds matrices.
 */
internal val doubleMatrixFactory: MatrixFactory<Double, MDList2<Double>> = MatrixFactory.viaMDList2(DoubleContext)
internal val doubleType = suppliedTypeOf<Double>()
internal val matrixType = suppliedTypeOf<MDList2<Double>>()

/** A matrix from rows separated by ";" of entries separated by spaces. */
internal fun matrixOf(rows: String): MDList2<Double> = rows.split(";").map { row -> row.trim().split(" ").map { it.toDouble() } }
    .let { entries -> doubleMatrixFactory.generateMatrix(entries.size.toUInt(), entries[0].size.toUInt()) { r, c -> entries[r.toInt()][c.toInt()] } }

/**
 * Copies the entries into nested lists so that assertEquals compares values and shapes, not matrix
 * objects.
 */
internal fun MDList2<Double>.rows(): List<List<Double>> = List(rowNumber.toInt()) { r -> List(columnNumber.toInt()) { c -> this[r.toUInt(), c.toUInt()] } }

/**
 * The expected side is parsed as well, so "0.5 1" and "0.5 1.0" describe the same matrix.
 */
internal infix fun MDList2<Double>.shouldBe(rows: String) = assertEquals(matrixOf(rows).rows(), rows())

/** A registry of the Double field, the MDList2 factory unless told otherwise, and what [block] binds. */
internal fun doubleContexts(withFactory: Boolean = true, block: KoneContextRegistryBuilder.(KoneContextRegistry.Provider) -> Unit = {}): KoneContextRegistry =
    KoneContextRegistry.buildWithProvider { provider ->
        Field.Key<Double>(doubleType).withImplied correspondsTo DoubleContext
        // With withFactory false, no MatrixFactory key is bound; a test uses this to see a
        // category that needs the factory fail.
        if (withFactory) MatrixFactory.Key<Double, MDList2<Double>>(doubleType, matrixType) correspondsTo doubleMatrixFactory
        block(provider)
    }

class MatricesTest {
    @Test
    fun factoryBuildsRowMajorMatrices() {
        // Entry (r, c) is 10r + c, so the second row reads 10 11 12.
        doubleMatrixFactory.generateMatrix(2u, 3u) { r, c -> 10.0 * r.toInt() + c.toInt() } shouldBe "0 1 2;10 11 12"
        doubleMatrixFactory.fillMatrix(2u, 2u, 7.0) shouldBe "7 7;7 7"
        val numbers = KoneMap.build<MDIndex, Double>(MDIndex.equality(), MDIndex.hashing()) { set(MDIndex.of(1u, 0u), 7.0) }
        // Positions missing from the map are 0, so only row 1, column 0 holds 7.
        doubleMatrixFactory.mapMatrix(2u, 2u, numbers) shouldBe "0 0;7 0"
        // The generator would fail the test if it were called, and a 0×5 matrix still reports 5
        // columns.
        val empty = doubleMatrixFactory.generateMatrix(0u, 5u) { _, _ -> fail("the generator is called") }
        assertEquals(listOf(0u, 5u), listOf(empty.rowNumber, empty.columnNumber))
    }

    @Test
    fun categoriesOverRingAndField() {
        val a = matrixOf("1 2;3 4")
        val registry = doubleContexts { provider ->
            with(provider) {
                MatrixCategoryOverRing.setViaDefault<Double, MDList2<Double>>()
                MatrixCategoryOverField.setViaDefault<Double, MDList2<Double>>()
            }
        }
        val fields = listOf(MatrixCategoryOverField.viaDefault(doubleMatrixFactory, DoubleContext), registry[MatrixCategoryOverField.Key(doubleType, matrixType)])
        val rings = listOf(MatrixCategoryOverRing.viaDefault(doubleMatrixFactory, DoubleContext), registry[MatrixCategoryOverRing.Key(doubleType, matrixType)])
        for (ring in rings) ring {
            a + matrixOf("5 6;7 8") shouldBe "6 8;10 12"
            a - matrixOf("5 5;5 5") shouldBe "-4 -3;-2 -1"
            -a shouldBe "-1 -2;-3 -4"
            // Int and Double scalars multiply from either side.
            a * 2 shouldBe "2 4;6 8"
            3 * a shouldBe "3 6;9 12"
            a * 0.5 shouldBe "0.5 1;1.5 2"
            0.5 * a shouldBe "0.5 1;1.5 2"
            // A 1×2 matrix cannot be added to a 2×2 one.
            assertFailsWith<IllegalArgumentException> { a + matrixOf("1 2") }
        }
        for (field in fields) field {
            // Only the field category divides, by an Int or by a Double.
            a / 2 shouldBe "0.5 1;1.5 2"
            a / 2.0 shouldBe "0.5 1;1.5 2"
        }
        val noFactory = doubleContexts(withFactory = false) { provider -> with(provider) { MatrixCategoryOverRing.setViaDefault<Double, MDList2<Double>>() } }
        val error = assertFailsWith<KoneContextRequestError> { noFactory[MatrixCategoryOverRing.Key<Double, MDList2<Double>>(doubleType, matrixType)] }
        // The message names the MatrixFactory key that the registered category needed and did not
        // find.
        assertContains(error.message!!, "requested absent key dev.valdalin.kone.algebraic.MatrixFactory.Key<kotlin.Double, $matrixType>")
    }
}
