package dev.valdalin.kone.util.composeCanvas

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

/**
 * A canvas whose [body] draws in world coordinates: the draw scope is moved and scaled by [canvasState], with y
 * upwards.
 */
@Composable
public fun KoneCanvas(modifier: Modifier, canvasState: KoneCanvasState, body: DrawScope.() -> Unit) {
    Canvas(modifier) {
        val (offset, zoom) = canvasState
        withTransform({
            translate(size.width / 2, size.height / 2)
            scale(1 / zoom, -1 / zoom, pivot = Offset.Zero)
            translate(-offset.x, -offset.y)
        }) { body() }
    }
}
