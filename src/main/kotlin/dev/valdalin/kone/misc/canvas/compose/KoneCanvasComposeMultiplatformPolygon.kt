/*
 * Polygon drawing for the Compose Multiplatform canvas. The override wraps its receiver registry
 * in a KoneCanvasComposeMultiplatformContext and hands it to the explicit polygon overload.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.misc.canvas.common.KoneCanvasPolygon

public object KoneCanvasComposeMultiplatformPolygon: KoneCanvasPolygon {
    context(controller: KoneCanvasController)
    override fun KoneCanvasContextRegistry.polygon(
        vertices: KoneList<Point2<Double>>,
        fillColor: KoneColor?,
        strokeColor: KoneColor?,
        strokeWidth: Double
    ) {
        // The controller comes from the context parameter, and the vertices, colors and stroke
        // width pass through unchanged.
        polygon(controller, KoneCanvasComposeMultiplatformContext(this), vertices, fillColor, strokeColor, strokeWidth)
    }
}
