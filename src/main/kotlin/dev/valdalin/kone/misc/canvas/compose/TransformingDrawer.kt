/*
 * Delegates all drawing to the wrapped drawer, changing only the coordinate system it draws in;
 * the transform applies only while the delegate's block runs.
 */
package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

import dev.valdalin.kone.misc.canvas.KoneCanvasData
import dev.valdalin.kone.registry.OwnedProviderRegistry

internal class TransformingDrawer(
    val drawer: KoneCanvasComposeMultiplatformDrawer
) : KoneCanvasComposeMultiplatformDrawer {
    // Moves the origin to the centre of the canvas and flips the y axis upwards.
    override fun DrawScope.draw(data: OwnedProviderRegistry<KoneCanvasData>) {
        // For a 200 by 100 canvas, the origin lands at pixel (100, 50), and a delegate point at y
        // = 10 is drawn at pixel y = 40, ten pixels above the centre.
        withTransform(
            transformBlock = {
                translate(left = size.width / 2, top = size.height / 2)
                scale(scaleX = 1f, scaleY = -1f, pivot = Offset.Zero)
            }
        ) {
            with(drawer) { draw(data) }
        }
    }
}
