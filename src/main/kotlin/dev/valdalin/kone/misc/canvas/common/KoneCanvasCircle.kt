/*
 * Declares the circle operation a shape backend supplies, drawn with the context registry as
 * receiver.
 */
package dev.valdalin.kone.misc.canvas.common

import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.multidimensionalCollections.MDList1

/**
 * Draws a circle in world coordinates; [center] holds x and y.
 */
public interface KoneCanvasCircle {
    /**
     * Unlike polygon and rectangle, the stroke colour comes before the fill colour here, and the
     * controller is an ordinary argument.
     */
    public fun KoneCanvasContextRegistry.circle(
        controller: KoneCanvasController,
        center: MDList1<Double>,
        radius: Double,
        strokeColor: KoneColor?,
        strokeWidth: Double,
        fillColor: KoneColor?,
    )
}
