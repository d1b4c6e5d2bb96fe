/*
 * Declares the polygon operation a shape backend supplies, drawn with the context registry as
 * receiver.
 */
package dev.valdalin.kone.misc.canvas.common

import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor

/**
 * Draws the closed polygon through [vertices] in world coordinates.
 */
public interface KoneCanvasPolygon {
    /**
     * The controller is a context parameter, so a call needs a KoneCanvasController in scope.
     */
    context(controller: KoneCanvasController)
    /**
     * The vertices are joined in list order, and the last one joins back to the first.
     */
    public fun KoneCanvasContextRegistry.polygon(
        vertices: KoneList<Point2<Double>>,
        fillColor: KoneColor?,
        strokeColor: KoneColor?,
        strokeWidth: Double,
    )
}
