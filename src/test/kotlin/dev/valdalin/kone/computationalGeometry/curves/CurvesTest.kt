/*
 * Checks rays and segments in the Double plane and their JSON round trip through
 * kotlinx.serialization. The generated Ray and Segment serializers take serializers for the vector
 * and point types, which XY supplies. Each decoded value must equal the encoded one.
 */
package dev.valdalin.kone.computationalGeometry.curves

import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverRing
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlin.test.*

class CurvesTest {
    @Test
    fun raysAndSegments() {
        with(EuclideanSpace2OverRing(DoubleContext)) {
            // The direction from two points is end minus start: (4 − 1, 5 − 1) = (3, 4). A segment
            // built by fromEnds gives back the same end.
            assertEquals(Vector2(3.0, 4.0), Ray.byTwoPoints(Point2(1.0, 1.0), Point2(4.0, 5.0)).direction)
            val segment = Segment.fromEnds(Point2(1.0, 1.0), Point2(4.0, 5.0))
            assertEquals(Vector2(3.0, 4.0), segment.direction)
            assertEquals(Point2(4.0, 5.0), segment.end)
            // Equal ends yield a zero direction rather than an error.
            assertTrue(Segment.fromEnds(Point2(1.0, 1.0), Point2(1.0, 1.0)).direction.isZero())
        }
    }

    // Vector2 and Point2 are written as the list [x, y].
    private class XY<T>(val make: (Double, Double) -> T, val x: (T) -> Double, val y: (T) -> Double) : KSerializer<T> {
        private val list = ListSerializer(Double.serializer())
        override val descriptor = list.descriptor
        override fun serialize(encoder: Encoder, value: T) = encoder.encodeSerializableValue(list, listOf(x(value), y(value)))
        /**
         * Only elements 0 and 1 of the decoded list are read; a list with fewer than two numbers
         * throws on indexing.
         */
        override fun deserialize(decoder: Decoder): T = decoder.decodeSerializableValue(list).let { make(it[0], it[1]) }
    }

    @Test
    fun jsonRoundTrips() {
        // The accessors read x and y and the factory rebuilds the value, so each type round-trips
        // through [x, y].
        val vector = XY({ x, y -> Vector2(x, y) }, { it.x }, { it.y })
        val point = XY({ x, y -> Point2(x, y) }, { it.x }, { it.y })
        val ray = Ray(Point2(1.0, 1.0), Vector2(3.0, 4.0))
        val raySerializer = Ray.serializer(vector, point)
        assertEquals(ray, Json.decodeFromString(raySerializer, Json.encodeToString(raySerializer, ray)))
        val segment = Segment(Point2(1.0, 1.0), Vector2(3.0, 4.0))
        val segmentSerializer = Segment.serializer(vector, point)
        assertEquals(segment, Json.decodeFromString(segmentSerializer, Json.encodeToString(segmentSerializer, segment)))
    }
}
