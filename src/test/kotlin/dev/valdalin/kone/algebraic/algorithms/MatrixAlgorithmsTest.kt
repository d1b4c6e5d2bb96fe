/*
 * Tests the matrix product, determinant, inverse and transpose computers over Double matrices.
 * Each is tested in its default or Gaussian elimination form and, where registered, as resolved
 * from a registry. Their properties forms wrap a fallback; they are checked to return a value
 * stored in a MatrixWithProperties instead of computing one, and to compute when nothing is
 * stored. Wrapped matrices come from a factory that puts each generated MDList2 into an empty
 * property set.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaDefault
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaGaussianElimination
import dev.valdalin.kone.algebraic.algorithms.implementations.useViaDefault
import dev.valdalin.kone.algebraic.algorithms.implementations.useViaGaussianElimination
import dev.valdalin.kone.algebraic.algorithms.implementations.viaDefault
import dev.valdalin.kone.algebraic.algorithms.implementations.viaGaussianElimination
import dev.valdalin.kone.algebraic.algorithms.implementations.viaProperties
import dev.valdalin.kone.algebraic.doubleContexts
import dev.valdalin.kone.algebraic.doubleMatrixFactory
import dev.valdalin.kone.algebraic.doubleType
import dev.valdalin.kone.algebraic.matrixOf
import dev.valdalin.kone.algebraic.matrixType
import dev.valdalin.kone.algebraic.shouldBe
import dev.valdalin.kone.collections.map.KoneMap
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.multidimensionalCollections.MDIndex
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame

typealias DoubleMatrixWithProperties = MatrixWithProperties<Double, MDList2<Double>>

/**
 * The supplied type used in keys whose stored values are themselves wrapped matrices, such as a
 * transpose or an inverse.
 */
internal val withPropertiesType = suppliedTypeOf<DoubleMatrixWithProperties>()

/** Wraps matrices with no properties. */
internal val withPropertiesFactory = object : MatrixFactory<Double, DoubleMatrixWithProperties> {
    // The properties block is empty, so a matrix from this factory starts with nothing stored.
    override fun generateMatrix(rowNumber: UInt, columnNumber: UInt, generator: (row: UInt, column: UInt) -> Double) =
        MatrixWithProperties.buildWithProvider<Double, MDList2<Double>>(doubleMatrixFactory.generateMatrix(rowNumber, columnNumber, generator)) {}
    override fun mapMatrix(rowNumber: UInt, columnNumber: UInt, numbers: KoneMap<MDIndex, Double>) = TODO()
}

class MatrixAlgorithmsTest {
    @Test
    fun product() {
        val registry = doubleContexts { provider -> with(provider) { MatrixProductComputer.setViaDefault<Double, MDList2<Double>>() } }
        // Each assertion runs for the computer built directly and for the one resolved from the
        // registry.
        for (computer in listOf(MatrixProductComputer.viaDefault(doubleMatrixFactory, DoubleContext), registry[MatrixProductComputer.Key(doubleType, matrixType)])) with(computer) {
            matrixOf("1 2;3 4") * matrixOf("5 6;7 8") shouldBe "19 22;43 50"
            // A 2×3 times a 3×2 gives a 2×2; a 1×2 times a 1×2 has mismatched inner sizes and is
            // rejected.
            matrixOf("1 2 3;4 5 6") * matrixOf("1 0;0 1;1 1") shouldBe "4 5;10 11"
            assertFailsWith<IllegalArgumentException> { matrixOf("1 2") * matrixOf("1 2") }
        }
    }

    @Test
    fun determinantByGaussianElimination() {
        val registry = doubleContexts { provider -> with(provider) { DeterminantComputer.setViaGaussianElimination<Double, MDList2<Double>>() } }
        for (computer in listOf(DeterminantComputer.viaGaussianElimination(DoubleContext), registry[DeterminantComputer.Key<Double, MDList2<Double>>(doubleType, matrixType)])) {
            // 2·3 − 4·1 = 2. The swapped identity gives −1, and a matrix whose second row is twice
            // the first gives 0.
            assertEquals(2.0, computer.determinant(matrixOf("2 4;1 3")))
            assertEquals(-1.0, computer.determinant(matrixOf("0 1;1 0")))
            assertEquals(0.0, computer.determinant(matrixOf("1 2 3;2 4 6;1 0 1")))
            // The 0×0 matrix has determinant 1, while a 2×3 matrix is rejected.
            assertEquals(1.0, computer.determinant(doubleMatrixFactory.generateMatrix(0u, 0u) { _, _ -> 0.0 }))
            assertFailsWith<IllegalArgumentException> { computer.determinant(matrixOf("1 2 3;4 5 6")) }
        }
        // useViaGaussianElimination computes the determinant while the matrix is built, resolving
        // the contexts it needs from the registry, and stores the result under the determinant
        // key.
        val known = MatrixWithProperties.buildWithProvider(matrixOf("2 4;1 3")) { matrix ->
            with(matrix) { with(KoneContextRegistry.Provider { registry }) { DeterminantComputer.useViaGaussianElimination<Double, MDList2<Double>>() } }
        }
        assertEquals(2.0, known.properties[DeterminantKey<Double>(doubleType)])
        val viaProperties = DeterminantComputer.viaProperties(DeterminantComputer.viaGaussianElimination<Double, DoubleMatrixWithProperties>(DoubleContext))
        val lying = MatrixWithProperties.buildWithProvider<Double, MDList2<Double>>(matrixOf("2 4;1 3")) { DeterminantKey<Double>(doubleType) correspondsTo 5.0 }
        // The stored 5.0 is returned as it is, although elimination gives 2 for this matrix; with
        // nothing stored, the fallback computes 2.
        assertEquals(5.0, viaProperties.determinant(lying))
        assertEquals(2.0, viaProperties.determinant(MatrixWithProperties.buildWithProvider<Double, MDList2<Double>>(matrixOf("2 4;1 3")) {}))
    }

    @Test
    fun inverseByGaussJordan() {
        with(InverseMatrixComputer.viaGaussianElimination(doubleMatrixFactory, DoubleContext)) {
            // The inverse is (1/2)·[[3, −4], [−1, 2]].
            matrixOf("2 4;1 3").invert()!! shouldBe "1.5 -2;-0.5 1"
            // A singular or non-square matrix gives null rather than an exception.
            assertNull(matrixOf("1 2;2 4").invert())
            assertNull(matrixOf("1 2 3;4 5 6").invert())
        }
        val stored = withPropertiesFactory.generateMatrix(1u, 1u) { _, _ -> 9.0 }
        val known = MatrixWithProperties.buildWithProvider<Double, MDList2<Double>>(matrixOf("2")) {
            InverseMatrixKey<Double, DoubleMatrixWithProperties>(doubleType, withPropertiesType) correspondsTo stored
        }
        with(InverseMatrixComputer.viaProperties(InverseMatrixComputer.viaGaussianElimination(withPropertiesFactory, DoubleContext))) {
            // The stored 9 is returned as the same object, though the inverse of 2 is 0.5.
            assertSame(stored, known.invert())
            // With no stored inverse, the fallback computes 1/2.
            withPropertiesFactory.generateMatrix(1u, 1u) { _, _ -> 2.0 }.invert()!! shouldBe "0.5"
        }
    }

    @Test
    fun transpose() {
        TransposeMatrixComputer.viaDefault(doubleMatrixFactory).transpose(matrixOf("1 2 3;4 5 6")) shouldBe "1 4;2 5;3 6"
        // useViaDefault transposes the matrix while building it and stores the transpose, which
        // withPropertiesFactory also wraps.
        val known = MatrixWithProperties.buildWithProvider(matrixOf("1 2 3;4 5 6")) { matrix ->
            with(matrix) { TransposeMatrixComputer.useViaDefault<Double, MDList2<Double>>(withPropertiesFactory) }
        }
        val stored = known.properties[TransposeMatrixKey<Double, DoubleMatrixWithProperties>(doubleType, withPropertiesType)]
        stored shouldBe "1 4;2 5;3 6"
        val viaProperties = TransposeMatrixComputer.viaProperties<Double, MDList2<Double>>(TransposeMatrixComputer.viaDefault(withPropertiesFactory))
        // The stored transpose comes back as the same instance; a 1×2 matrix with nothing stored
        // is transposed by the fallback.
        assertSame(stored, viaProperties.transpose(known))
        viaProperties.transpose(withPropertiesFactory.generateMatrix(1u, 2u) { _, c -> c.toDouble() }) shouldBe "0;1"
    }
}
