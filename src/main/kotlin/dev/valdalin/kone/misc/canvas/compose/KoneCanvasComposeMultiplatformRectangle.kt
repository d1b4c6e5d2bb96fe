/*
 * Rectangle drawing for the Compose Multiplatform canvas. The override wraps its receiver registry
 * in a KoneCanvasComposeMultiplatformContext and hands it to the explicit rectangle overload.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.misc.canvas.common.KoneCanvasRectangle
import dev.valdalin.kone.multidimensionalCollections.MDList1

public object KoneCanvasComposeMultiplatformRectangle: KoneCanvasRectangle {
    context(controller: KoneCanvasController)
    override fun KoneCanvasContextRegistry.rectangle(
        center: MDList1<Double>,
        size: MDList1<Double>,
        rotation: Double,
        fillColor: KoneColor?,
        strokeColor: KoneColor?,
        strokeWidth: Double
    ) {
        // The controller comes from the context parameter, and the center, size, rotation, colors
        // and stroke width pass through unchanged.
        rectangle(controller, KoneCanvasComposeMultiplatformContext(this), center, size, rotation, fillColor, strokeColor, strokeWidth)
    }
}
