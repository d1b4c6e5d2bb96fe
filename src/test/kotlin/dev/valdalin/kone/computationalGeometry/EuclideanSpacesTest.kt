/*
 * Checks Euclidean space contexts over scalar fields and rings. It covers coordinate spaces backed
 * by MDList1 with a fixed dimension and the two-dimensional spaces of Vector2 and Point2. Each
 * space is used both as a receiver built directly and as an entry resolved from a
 * KoneContextRegistry by a key of scalar, vector and point types. Field spaces add division by a
 * scalar. The plane checks run unchanged against a field space passed where a ring space is
 * expected.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.algebraic.BigIntegerContext
import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.Ring
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverRing
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.multidimensionalCollections.MDList1
import dev.valdalin.kone.multidimensionalCollections.contentSize
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import java.math.BigInteger
import kotlin.test.*

class EuclideanSpacesTest {
    // The helpers build MDList1 values of any length, while each space holds its own dimension.
    // That is what lets lists of the wrong length reach the space.
    private fun v(vararg xs: Double) = MDList1(xs.size.toUInt()) { xs[it.toInt()] }
    private fun b(vararg xs: Int) = MDList1(xs.size.toUInt()) { xs[it.toInt()].toBigInteger() }
    private fun <E> MDList1<E>.list() = List(contentSize.toInt()) { this[it.toUInt()] }

    @Test
    fun coordinateSpaces() {
        // Dimension 2 over Double: (1, 2)·(3, 4) = 3 + 8 = 11. Subtracting points gives (5 − 2, 3
        // − 1). A PointWrapper plus a vector gives a point whose vector is (7, 4).
        with(EuclideanSpaceOverField.mdList1(DoubleContext, 2u)) {
            assertEquals(11.0, v(1.0, 2.0) dot v(3.0, 4.0))
            assertEquals(listOf(3.0, 6.0), (3 * v(1.0, 2.0)).list())
            assertEquals(listOf(3.0, 2.0), (PointWrapper(v(5.0, 3.0)) - PointWrapper(v(2.0, 1.0))).list())
            assertEquals(listOf(7.0, 4.0), (PointWrapper(v(5.0, 3.0)) + v(2.0, 1.0)).vector.list())
            assertEquals(listOf(0.5, 1.0), (v(1.0, 2.0) / 2.0).list())
            assertTrue(v(1.0, 2.0) equalsTo v(1.0, 2.0))
            assertFalse(v(1.0, 2.0) equalsTo v(1.0, 3.0))
            assertTrue(zero.isZero())
            assertFalse(v(0.0, 1.0).isZero())
            // Vectors of length 3 in this 2-dimensional space raise NotImplementedError.
            assertFailsWith<NotImplementedError> { v(1.0, 2.0, 3.0) dot v(1.0, 2.0, 3.0) }
        }
        // Dimension 3 over BigInteger, with no division: (1, 2, 3)·(3, 4, 5) = 3 + 8 + 15 = 26.
        with(EuclideanSpaceOverRing.mdList1(BigIntegerContext, 3u)) {
            assertEquals(26.toBigInteger(), b(1, 2, 3) dot b(3, 4, 5))
            assertEquals(b(3, 6, 9).list(), (3 * b(1, 2, 3)).list())
            assertEquals(b(3, 2, 1).list(), (PointWrapper(b(5, 3, 1)) - PointWrapper(b(2, 1, 0))).list())
            assertTrue(b(1, 2, 3) equalsTo b(1, 2, 3))
            assertTrue(zero.isZero())
            // Two-element vectors in the 3-dimensional space raise the same error.
            assertFailsWith<NotImplementedError> { b(1, 2) + b(1, 2) }
        }
    }

    @Test
    fun coordinateSpacesRegistered() {
        val double = suppliedTypeOf<Double>()
        val bigInteger = suppliedTypeOf<BigInteger>()
        // The scalar contexts are registered next to the spaces that setMDList1For adds: dimension
        // 2 over Double and dimension 3 over BigInteger.
        val registry = KoneContextRegistry.buildWithProvider {
            Field.Key<Double>(double).withImplied correspondsTo DoubleContext
            Ring.Key<BigInteger>(bigInteger) correspondsTo BigIntegerContext
            EuclideanSpaceOverField.setMDList1For<Double>(double, 2u)
            EuclideanSpaceOverRing.setMDList1For<BigInteger>(bigInteger, 3u)
        }
        // A space is looked up by three supplied types: the scalar, the MDList1 vector and the
        // PointWrapper point.
        val field = registry[EuclideanSpaceOverField.Key<Double, MDList1<Double>, PointWrapper<MDList1<Double>>>(
            double, suppliedTypeOf<MDList1<Double>>(), suppliedTypeOf<PointWrapper<MDList1<Double>>>()
        )]
        assertEquals(11.0, field.run { v(1.0, 2.0) dot v(3.0, 4.0) })
        val ring = registry[EuclideanSpaceOverRing.Key<BigInteger, MDList1<BigInteger>, PointWrapper<MDList1<BigInteger>>>(
            bigInteger, suppliedTypeOf<MDList1<BigInteger>>(), suppliedTypeOf<PointWrapper<MDList1<BigInteger>>>()
        )]
        assertEquals(26.toBigInteger(), ring.run { b(1, 2, 3) dot b(3, 4, 5) })
    }

    // Typed as a ring space so the same checks run on both plane spaces. (1, 2) and (2, 1) must
    // differ, so coordinates are compared by position.
    private fun planeChecks(space: EuclideanSpaceOverRing<Double, Vector2<Double>, Point2<Double>>) = with(space) {
        assertEquals(11.0, Vector2(1.0, 2.0) dot Vector2(3.0, 4.0))
        assertEquals(Vector2(3.0, 6.0), 3 * Vector2(1.0, 2.0))
        assertEquals(Vector2(3.0, 2.0), Point2(5.0, 3.0) - Point2(2.0, 1.0))
        assertEquals(Point2(7.0, 4.0), Point2(5.0, 3.0) + Vector2(2.0, 1.0))
        assertTrue(Vector2(1.0, 2.0) equalsTo Vector2(1.0, 2.0))
        assertFalse(Vector2(1.0, 2.0) equalsTo Vector2(2.0, 1.0))
        assertTrue(zero.isZero())
        assertFalse(Vector2(0.0, 1.0).isZero())
    }

    @Test
    fun planeSpaces() {
        val field = EuclideanSpace2OverField(DoubleContext)
        planeChecks(field)
        planeChecks(EuclideanSpace2OverRing(DoubleContext))
        // Division by a scalar is checked only on the field space: (1, 2) / 2 = (0.5, 1).
        assertEquals(Vector2(0.5, 1.0), field.run { Vector2(1.0, 2.0) / 2.0 })
    }

    @Test
    fun planeSpacesRegistered() {
        val double = suppliedTypeOf<Double>()
        val vector = suppliedTypeOf<Vector2<Double>>()
        val point = suppliedTypeOf<Point2<Double>>()
        val field = EuclideanSpace2OverField(DoubleContext)
        val ring = EuclideanSpace2OverRing(DoubleContext)
        val fieldRegistry = KoneContextRegistry.buildWithProvider {
            // withImplied makes the registry answer the generic keys too. assertSame shows the
            // same instance comes back for both EuclideanSpaceOverField and
            // EuclideanSpaceOverRing.
            EuclideanSpace2OverField.Key<Double>(double).withImplied correspondsTo field
        }
        val ringRegistry = KoneContextRegistry.buildWithProvider {
            EuclideanSpace2OverRing.Key<Double>(double).withImplied correspondsTo ring
        }
        assertSame(field, fieldRegistry[EuclideanSpaceOverField.Key<Double, Vector2<Double>, Point2<Double>>(double, vector, point)])
        assertSame(field, fieldRegistry[EuclideanSpaceOverRing.Key<Double, Vector2<Double>, Point2<Double>>(double, vector, point)])
        // The ring space registered under its EuclideanSpace2OverRing key is returned for the
        // generic ring key.
        assertSame(ring, ringRegistry[EuclideanSpaceOverRing.Key<Double, Vector2<Double>, Point2<Double>>(double, vector, point)])
        // Resolves the field space for the three types, runs the block with it as receiver and
        // returns the block's value.
        assertEquals(Vector2(0.5, 1.0), fieldRegistry.inEuclideanSpaceOverFieldScopeFor<Double, Vector2<Double>, Point2<Double>, Vector2<Double>>(
            double, vector, point
        ) { Vector2(1.0, 2.0) / 2.0 })
    }

    @Test
    fun distancesAndLengths() {
        context(EuclideanSpace2OverRing(DoubleContext)) {
            // The 3-4-5 triangle: 3² + 4² = 25, both as the distance between the points and as the
            // vector's squared length. No square root is taken, so a ring space suffices.
            assertEquals(25.0, distanceSquaredBetween(Point2(0.0, 0.0), Point2(3.0, 4.0)))
            assertEquals(25.0, Vector2(3.0, 4.0).lengthSquared())
            assertEquals(11.0, Vector2(1.0, 2.0) dot Vector2(3.0, 4.0))
        }
    }
}
