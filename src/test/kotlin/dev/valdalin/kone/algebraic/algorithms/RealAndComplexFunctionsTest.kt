/*
 * Checks the real and complex function computers two ways at once: each loop runs the same
 * assertions on a computer built directly by its factory and on the one a KoneContextRegistry
 * resolves from its key, so both routes must agree. Double support comes from setDoubleContexts,
 * and the complex computers fetched from a registry rely on those Double entries; a registry
 * without them fails at lookup. Complex results are compared per part within 1e-12. Exact limits
 * at zero are checked with plain equality.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.FieldExtension
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaDefaultForComplexNumbers
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaDefaultForDouble
import dev.valdalin.kone.algebraic.algorithms.implementations.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic
import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.algebraic.algorithms.implementations.viaDefaultForComplexNumbers
import dev.valdalin.kone.algebraic.algorithms.implementations.viaDefaultForDouble
import dev.valdalin.kone.algebraic.algorithms.implementations.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic
import dev.valdalin.kone.algebraic.complexNumberFieldExtension
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.contexts.KoneContextRegistryBuilder
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlin.math.E
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class RealAndComplexFunctionsTest {
    private val double = suppliedTypeOf<Double>()
    private val complexDouble = suppliedTypeOf<ComplexNumber<Double>>()
    private val extension = complexNumberFieldExtension(DoubleContext)
    /**
     * Built by hand from the default Double square root, logarithm and argument computers. It is
     * the reference for the registered complex logarithm, and the Taylor-series computer below
     * takes it as its complex logarithm.
     */
    private val complexLogarithm = LogarithmComputer.viaDefaultForComplexNumbers(
        DoubleContext,
        PositiveSquareRootComputer.viaDefaultForDouble(),
        LogarithmComputer.viaDefaultForDouble(),
        PlanarVectorArgumentComputer.viaDefaultForDouble(),
    )

    /**
     * Registers what the complex computers look up for Double: the field (plus the keys
     * withImplied adds), its order, the complex extension, and the default Double logarithm,
     * square root and argument computers.
     */
    private fun KoneContextRegistryBuilder.setDoubleContexts() {
        Field.Key<Double>(double).withImplied correspondsTo DoubleContext
        Order.Key<Double>(double) correspondsTo DoubleContext
        FieldExtension.Key<Double, ComplexNumber<Double>>(double, complexDouble) correspondsTo extension
        LogarithmComputer.setViaDefaultForDouble()
        PositiveSquareRootComputer.setViaDefaultForDouble()
        PlanarVectorArgumentComputer.setViaDefaultForDouble()
    }

    /**
     * Each part must match within 1e-12 on its own, since transcendental results are not compared
     * exactly.
     */
    private fun assertNear(expected: ComplexNumber<Double>, actual: ComplexNumber<Double>) {
        assertEquals(expected.realPart, actual.realPart, 1e-12)
        assertEquals(expected.imaginaryPart, actual.imaginaryPart, 1e-12)
    }

    @Test
    fun realFunctionsForDouble() {
        val registry = KoneContextRegistry.buildWithProvider { setDoubleContexts() }
        // ln e must come out as 1 within 1e-15, both from the factory and from the registered
        // computer.
        for (logarithm in listOf(LogarithmComputer.viaDefaultForDouble(), registry[LogarithmComputer.Key<Double>(double)]))
            assertEquals(1.0, with(logarithm) { E.logarithm() }, 1e-15)
        for (root in listOf(PositiveSquareRootComputer.viaDefaultForDouble(), registry[PositiveSquareRootComputer.Key<Double>(double)]))
            // Compared exactly with kotlin.math.sqrt, so both computers must return the identical
            // Double.
            assertEquals(sqrt(2.0), with(root) { 2.0.positiveSquareRoot() })
        for (argument in listOf(PlanarVectorArgumentComputer.viaDefaultForDouble(), registry[PlanarVectorArgumentComputer.Key<Double>(double)])) {
            // The vector (−1, 0) on the negative x axis has argument π, not −π, and (0, 1) has
            // π/2.
            assertEquals(PI, planarVectorArgument(argument, -1.0, 0.0))
            assertEquals(PI / 2, planarVectorArgument(argument, 0.0, 1.0))
        }
        // The hyperbolic computers are ad hoc objects. These lines only show that the function
        // form and the context form pass the input through and return the object's result
        // unchanged.
        val cosh = object : HyperbolicCosineComputer<Double> { override fun cosh(x: Double) = kotlin.math.cosh(x) }
        assertEquals(kotlin.math.cosh(1.0), cosh(cosh, 1.0))
        val sinh = object : HyperbolicSineComputer<Double> { override fun sinh(x: Double) = kotlin.math.sinh(x) }
        assertEquals(kotlin.math.sinh(1.0), context(sinh) { 1.0.sinh() })
        val sinhOverInput = object : HyperbolicSineOverInputComputer<Double> { override fun Double.sinhOverThis() = kotlin.math.sinh(this) / this }
        assertEquals(kotlin.math.sinh(2.0) / 2, context(sinhOverInput) { 2.0.sinhOverThis() })
    }

    @Test
    fun complexLogarithm() {
        val registry = KoneContextRegistry.buildWithProvider { provider ->
            setDoubleContexts()
            with(provider) { LogarithmComputer.setViaDefaultForComplexNumbers<Double>() }
        }
        // Principal-branch values: log i = iπ/2, log(−1) = iπ with the imaginary part at +π, and
        // log e = 1.
        for (logarithm in listOf(complexLogarithm, registry[LogarithmComputer.Key<ComplexNumber<Double>>(complexDouble)])) with(logarithm) {
            assertNear(ComplexNumber(0.0, PI / 2), ComplexNumber(0.0, 1.0).logarithm())
            assertNear(ComplexNumber(0.0, PI), ComplexNumber(-1.0, 0.0).logarithm())
            assertNear(ComplexNumber(1.0, 0.0), ComplexNumber(E, 0.0).logarithm())
        }
        // Only the complex logarithm is registered here, without the Double contexts it needs.
        // Building succeeds; the gap only surfaces as KoneContextRequestError when the key is
        // requested.
        val incomplete = KoneContextRegistry.buildWithProvider { provider ->
            with(provider) { LogarithmComputer.setViaDefaultForComplexNumbers<Double>() }
        }
        assertFailsWith<KoneContextRequestError> { incomplete[LogarithmComputer.Key<ComplexNumber<Double>>(complexDouble)] }
    }

    @Test
    fun sinhOverInputForComplexNumbers() {
        val registry = KoneContextRegistry.buildWithProvider { provider ->
            setDoubleContexts()
            with(provider) { HyperbolicSineOverInputComputer.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Double>() }
        }
        for (computer in listOf(
            HyperbolicSineOverInputComputer.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(extension),
            registry[HyperbolicSineOverInputComputer.Key<ComplexNumber<Double>>(complexDouble)],
        )) with(computer) {
            // For sinh z / z, z = 1 gives sinh 1. For z = i it gives sinh(i)/i = i·sin 1 / i = sin
            // 1, which is real. At 0 the quotient is 0/0, so the computer must return the limit 1
            // exactly, hence assertEquals rather than assertNear.
            assertNear(ComplexNumber(1.1752011936438014, 0.0), ComplexNumber(1.0, 0.0).sinhOverThis())
            assertNear(ComplexNumber(sin(1.0), 0.0), ComplexNumber(0.0, 1.0).sinhOverThis())
            assertEquals(ComplexNumber(1.0, 0.0), ComplexNumber(0.0, 0.0).sinhOverThis())
        }
    }

    @Test
    fun logarithmOnePlusInputOverInputForComplexNumbers() {
        val registry = KoneContextRegistry.buildWithProvider { provider ->
            setDoubleContexts()
            with(provider) {
                // The default complex logarithm is registered as well because the Taylor-series
                // computer takes a complex logarithm as a dependency, as the direct construction
                // with complexLogarithm shows.
                LogarithmComputer.setViaDefaultForComplexNumbers<Double>()
                // It is set through LogarithmComputer but fetched under the
                // LogarithmOnePlusInputOverInputComputer key. Both this entry and the direct
                // construction receive the same 0.5 argument.
                LogarithmComputer.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Double>(0.5)
            }
        }
        for (computer in listOf(
            LogarithmComputer.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
                DoubleContext, DoubleContext, extension, PositiveSquareRootComputer.viaDefaultForDouble(), complexLogarithm, 0.5,
            ),
            registry[LogarithmOnePlusInputOverInputComputer.Key<ComplexNumber<Double>>(complexDouble)],
        )) with(computer) {
            // For log(1 + z) / z, z = 0.1 gives ln 1.1 / 0.1 and z = 1 gives ln 2. At 0 the 0/0
            // form must yield exactly its limit 1.
            assertNear(ComplexNumber(ln(1.1) / 0.1, 0.0), ComplexNumber(0.1, 0.0).logarithmOfOnePlusThisOverThis())
            assertNear(ComplexNumber(ln(2.0), 0.0), ComplexNumber(1.0, 0.0).logarithmOfOnePlusThisOverThis())
            assertEquals(ComplexNumber(1.0, 0.0), ComplexNumber(0.0, 0.0).logarithmOfOnePlusThisOverThis())
        }
    }
}
