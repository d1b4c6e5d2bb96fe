/*
 * Turns a circle, a rotated rectangle or a polygon into a plain list of world vertices, then
 * passes that list to one private outline routine. The routine is the only place that talks to the
 * path context.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.multidimensionalCollections.MDList1

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/*
 * The shapes the Compose shape objects forward to: each writes its outline in world coordinates into the path
 * context of the registry and commits it. Without a Compose stack in the registry the context is idle.
 */

private const val circleSegments = 96

/**
 * Approximates the circle by a regular 96-gon inscribed in it.
 */
internal fun circle(
    controller: KoneCanvasController,
    context: KoneCanvasComposeMultiplatformContext,
    center: MDList1<Double>,
    radius: Double,
    strokeColor: KoneColor?,
    strokeWidth: Double,
    fillColor: KoneColor?,
) {
    outline(controller, context, fillColor, strokeColor, strokeWidth, List(circleSegments) {
        // Vertex k sits at angle 2πk/96, so vertex 24 is at π/2.
        val angle = 2 * PI * it / circleSegments
        // For centre (0, 0) and radius 1, vertex 24 is (0, 1).
        Point2(center[0u] + radius * cos(angle), center[1u] + radius * sin(angle))
    })
}

internal fun polygon(
    controller: KoneCanvasController,
    context: KoneCanvasComposeMultiplatformContext,
    vertices: KoneList<Point2<Double>>,
    fillColor: KoneColor?,
    strokeColor: KoneColor?,
    strokeWidth: Double,
) {
    // Copies the KoneList into a List by index; with no vertices, only close and commit run.
    outline(controller, context, fillColor, strokeColor, strokeWidth, List(vertices.size.toInt()) { vertices[it.toUInt()] })
}

internal fun rectangle(
    controller: KoneCanvasController,
    context: KoneCanvasComposeMultiplatformContext,
    center: MDList1<Double>,
    size: MDList1<Double>,
    rotation: Double,
    fillColor: KoneColor?,
    strokeColor: KoneColor?,
    strokeWidth: Double,
) {
    // The cosine and sine are worked out once and shared by all four corners.
    val (c, s) = cos(rotation) to sin(rotation)
    // Takes the corners as sign pairs (−,−), (+,−), (+,+), (−,+) times the half sizes,
    // counterclockwise when y is up.
    outline(controller, context, fillColor, strokeColor, strokeWidth, listOf(-1 to -1, 1 to -1, 1 to 1, -1 to 1).map { (i, j) ->
        val (x, y) = i * size[0u] / 2 to j * size[1u] / 2
        // Rotates the corner offset counterclockwise, then adds the centre; with rotation 0, size
        // (4, 2) and centre (0, 0), the first corner is (−2, −1).
        Point2(center[0u] + c * x - s * y, center[1u] + s * x + c * y)
    })
}

private fun outline(
    controller: KoneCanvasController,
    context: KoneCanvasComposeMultiplatformContext,
    fillColor: KoneColor?,
    strokeColor: KoneColor?,
    strokeWidth: Double,
    vertices: List<Point2<Double>>,
) {
    val path = KoneCanvasComposeMultiplatformPath.pathContext(controller, context.contextRegistry)
    // The first vertex starts the path and each later one extends it.
    vertices.forEachIndexed { index, vertex -> if (index == 0) path.moveTo(vertex) else path.lineTo(vertex) }
    // Closing adds the edge back to the first vertex.
    path.close()
    // Commit runs after close, so the stroke includes the closing edge.
    path.commit(fillColor, strokeColor, strokeWidth)
}
