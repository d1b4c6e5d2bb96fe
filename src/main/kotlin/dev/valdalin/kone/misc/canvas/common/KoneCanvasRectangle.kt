package dev.valdalin.kone.misc.canvas.common

import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.multidimensionalCollections.MDList1

/**
 * Draws a rectangle in world coordinates: [size] holds width and height, [rotation] is in radians, counterclockwise
 * about [center].
 */
public interface KoneCanvasRectangle {
    context(controller: KoneCanvasController)
    public fun KoneCanvasContextRegistry.rectangle(
        center: MDList1<Double>,
        size: MDList1<Double>,
        rotation: Double,
        fillColor: KoneColor?,
        strokeColor: KoneColor?,
        strokeWidth: Double,
    )
}
