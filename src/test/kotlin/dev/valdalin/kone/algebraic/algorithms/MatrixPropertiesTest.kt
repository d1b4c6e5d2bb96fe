/*
 * Tests the matrix property checkers and computers, both in their default forms and in properties
 * forms that read a verdict or value stored in a MatrixWithProperties before falling back. Default
 * checkers resolved from a registry are each run on a true case, a false case and a non-square
 * matrix, and each must answer false for the non-square one. Later tests check that registered
 * exponent and logarithm computers reach their fallbacks. They also check that the Taylor-series
 * atomic block computer of the Parlett recurrence reproduces the exponential of a 2×2
 * upper-triangular block.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.algebraic.MatrixCategoryOverField
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.implementations.ParlettRecurrenceAtomicBlockImageComputerViaTaylorSeriesForComplexNumbers
import dev.valdalin.kone.algebraic.algorithms.implementations.ParlettRecurrenceInternalApi
import dev.valdalin.kone.algebraic.algorithms.implementations.atomicBlockImage
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaDefault
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaProperties
import dev.valdalin.kone.algebraic.algorithms.implementations.useViaDefault
import dev.valdalin.kone.algebraic.algorithms.implementations.viaDefault
import dev.valdalin.kone.algebraic.algorithms.implementations.viaProperties
import dev.valdalin.kone.algebraic.complexNumberFieldExtension
import dev.valdalin.kone.algebraic.doubleContexts
import dev.valdalin.kone.algebraic.doubleType
import dev.valdalin.kone.algebraic.matrixOf
import dev.valdalin.kone.algebraic.matrixType
import dev.valdalin.kone.algebraic.viaDefault
import dev.valdalin.kone.algebraic.viaMDList2
import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import kotlin.math.E
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlin.test.assertTrue

class MatrixPropertiesTest {
    /**
     * Builds a wrapped matrix from a string and runs block with the builder's receiver and
     * provider as its contexts, so the block can store properties or call useViaDefault; by
     * default, nothing is stored.
     */
    private fun withProperties(matrix: String, block: context(MutableOwnedProviderRegistry, MatrixWithProperties.Provider<Double, MDList2<Double>>) () -> Unit = {}) =
        MatrixWithProperties.buildWithProvider(matrixOf(matrix)) { provider -> with(provider) { block() } }

    @Test
    fun checkers() {
        val registry = doubleContexts { provider ->
            with(provider) {
                IsUnitMatrixChecker.setViaDefault<Double, MDList2<Double>>()
                IsDiagonalMatrixChecker.setViaDefault<Double, MDList2<Double>>()
                IsScalarMatrixChecker.setViaDefault<Double, MDList2<Double>>()
                IsZeroMatrixChecker.setViaDefault<Double, MDList2<Double>>()
            }
        }
        val zero = registry[IsZeroMatrixChecker.Key<Double, MDList2<Double>>(doubleType, matrixType)]
        val unit = registry[IsUnitMatrixChecker.Key<Double, MDList2<Double>>(doubleType, matrixType)]
        val diagonal = registry[IsDiagonalMatrixChecker.Key<Double, MDList2<Double>>(doubleType, matrixType)]
        val scalar = registry[IsScalarMatrixChecker.Key<Double, MDList2<Double>>(doubleType, matrixType)]
        // Each checker's verdicts on: its true case, its false case, a non-square matrix.
        val cases = listOf<Pair<List<String>, (MDList2<Double>) -> Boolean>>(
            listOf("0 0;0 0", "0 1;0 0", "1 0 0") to { with(zero) { it.isZero() } },
            listOf("1 0;0 1", "1 0;0 2", "1 0 0;0 1 0") to { unit.isOne(it) },
            listOf("1 0;0 2", "1 0;3 2", "1 0 0;0 2 0") to { diagonal.isDiagonal(it) },
            listOf("3 0;0 3", "3 0;0 2", "3 0 0;0 3 0") to { isScalar(checker = scalar, matrix = it) },
        )
        // The third argument labels a failing assertion with the case's matrices.
        for ((matrices, check) in cases) assertEquals(listOf(true, false, false), matrices.map { check(matrixOf(it)) }, matrices.toString())

        // The verdicts bound by useViaDefault, and the properties forms preferring a stored verdict to the fallback.
        val known = withProperties("2 0;0 2") {
            IsDiagonalMatrixChecker.useViaDefault<Double, MDList2<Double>>(DoubleContext)
            IsScalarMatrixChecker.useViaDefault<Double, MDList2<Double>>(DoubleContext)
            IsUnitMatrixChecker.useViaDefault<Double, MDList2<Double>>(DoubleContext)
            IsZeroMatrixKey correspondsTo true
        }
        // 2 0;0 2 is diagonal and scalar but not the unit matrix; the zero verdict was stored
        // directly as true.
        assertEquals(listOf(true, true, false), listOf(IsDiagonalMatrixKey, IsScalarMatrixKey, IsUnitMatrixKey).map { known.properties[it] })
        val unknown = withProperties("1 0;0 1")
        with(IsZeroMatrixChecker.viaProperties(IsZeroMatrixChecker.viaDefault<Double, DoubleMatrixWithProperties>(DoubleContext))) {
            // The stored true of known wins over its non-zero entries, while unknown has nothing
            // stored and the fallback finds the identity non-zero.
            assertEquals(listOf(true, false), listOf(known.isZero(), unknown.isZero()))
        }
        with(IsUnitMatrixChecker.viaProperties(IsUnitMatrixChecker.viaDefault<Double, DoubleMatrixWithProperties>(DoubleContext))) {
            // A stored unit verdict makes 2 0;0 2 count as the unit matrix; without it, the
            // fallback says false.
            assertEquals(listOf(true, false), listOf(withProperties("2 0;0 2") { IsUnitMatrixKey correspondsTo true }.isOne(), withProperties("2 0;0 2").isOne()))
        }
        val lyingDiagonal = withProperties("1 1;0 1") { IsDiagonalMatrixKey correspondsTo true }
        with(IsDiagonalMatrixChecker.viaProperties(IsDiagonalMatrixChecker.viaDefault<Double, DoubleMatrixWithProperties>(DoubleContext))) {
            // 1 1;0 1 is not diagonal; only the stored true makes it report so.
            assertEquals(listOf(true, false), listOf(lyingDiagonal.isDiagonal(), withProperties("1 1;0 1").isDiagonal()))
        }
        val antisymmetric = object : IsAntisymmetricMatrixChecker<Double, DoubleMatrixWithProperties> {
            // Compares only entries (0, 1) and (1, 0): for 0 1;-1 0, 1 equals −(−1).
            override fun DoubleMatrixWithProperties.isAntisymmetric() = this[0u, 1u] == -this[1u, 0u]
        }
        with(IsAntisymmetricMatrixChecker.viaProperties(antisymmetric)) { assertTrue(withProperties("0 1;-1 0").isAntisymmetric()) }
    }

    @Test
    fun exponentAndLogarithmReachTheFallback() {
        val image = withProperties("1")
        // Both fallbacks return the same image object, so assertSame shows that a fallback was
        // reached.
        val exponent = object : ExponentComputer<DoubleMatrixWithProperties> { override fun DoubleMatrixWithProperties.exponent() = image }
        val logarithm = object : LogarithmComputer<DoubleMatrixWithProperties> { override fun DoubleMatrixWithProperties.logarithm() = image }
        val registry = doubleContexts {
            // The exponent form receives its fallback from a lambda, and the logarithm form
            // receives it as a value.
            ExponentComputer.setViaProperties<Double, MDList2<Double>> { exponent }
            LogarithmComputer.setViaProperties<Double, MDList2<Double>>(logarithm)
        }
        // The matrix 0 has nothing stored, so its exponent and logarithm come from the fallbacks.
        with(registry[ExponentComputer.Key<DoubleMatrixWithProperties>(withPropertiesType)]) { assertSame(image, withProperties("0").exponent()) }
        with(registry[LogarithmComputer.Key<DoubleMatrixWithProperties>(withPropertiesType)]) { assertSame(image, withProperties("0").logarithm()) }
    }

    @OptIn(ParlettRecurrenceInternalApi::class)
    @Test
    fun parlettAtomicBlockByTaylorSeries() {
        val complex = complexNumberFieldExtension(DoubleContext)
        // Matrices of complex numbers with Double parts, built over the complex field extension.
        val factory = MatrixFactory.viaMDList2(complex)
        // Every derivative of exp is exp; over the convex hull of points it is at most exp of their largest real part.
        val exp = object : ScalarBaseForMatrixFunctionWithComplexNumberConvexHullBound<Double> {
            // Euler's formula gives exp(x + iy) = e^x(cos y + i sin y), the same for every
            // derivative order.
            override fun evaluate(derivativeOrder: UInt, point: ComplexNumber<Double>) =
                ComplexNumber(exp(point.realPart) * cos(point.imaginaryPart), exp(point.realPart) * sin(point.imaginaryPart))
            // The bound is e to the largest real part among the points, whatever the derivative
            // order.
            override fun bound(derivativeOrder: UInt, points: KoneList<ComplexNumber<Double>>) = exp((0u until points.size).maxOf { points[it].realPart })
        }
        // The last two arguments are 1e-12 and the scalar exponential with its bound.
        val computer = ParlettRecurrenceAtomicBlockImageComputerViaTaylorSeriesForComplexNumbers(
            factory, DoubleContext, DoubleContext, complex, MatrixCategoryOverField.viaDefault(factory, complex),
            MatrixProductComputer.viaDefault(factory, complex), 1e-12, exp,
        )
        // exp([[a, 1], [0, b]]) = [[e^a, (e^b - e^a)/(b - a)], [0, e^b]]; the series does not end by itself.
        val block = factory.generateMatrix(2u, 2u) { row, column -> ComplexNumber(listOf(1.0, 1.0, 0.0, 1.1)[(2u * row + column).toInt()], 0.0) }
        val image = with(computer) { block.atomicBlockImage() }
        // With a = 1 and b = 1.1, the top-right entry is (e^1.1 − e)/0.1, about 2.859.
        val expected = listOf(E, (exp(1.1) - E) / 0.1, 0.0, exp(1.1))
        for (row in 0u..1u) for (column in 0u..1u) {
            val entry = expected[(2u * row + column).toInt()]
            // Real parts must agree within a relative 1e-10. For the expected 0 at (1, 0) that
            // bound is 0, so the real part there must be exactly zero.
            assertTrue(abs(image[row, column].realPart - entry) <= 1e-10 * abs(entry) && abs(image[row, column].imaginaryPart) < 1e-12, "$row, $column")
        }
    }
}
