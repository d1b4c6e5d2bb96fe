package dev.valdalin.kone.util.composeCanvas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2

/**
 * A layer of a [KoneCanvasWithDraggableLayers], implemented by the host.
 */
public interface KoneCanvasDraggableLayer {
    /**
     * Whether a press at the world point [skiaCoords] grabs this layer.
     */
    public fun capturesPointer(size: Size, canvasState: KoneCanvasState, skiaCoords: Point2<Float>): Boolean

    /**
     * Moves the layer by [shift] in world coordinates.
     */
    public fun shiftBy(shift: Vector2<Float>)

    /**
     * Draws the layer; [drawScope] is in world coordinates.
     */
    public fun draw(drawScope: DrawScope, canvasState: KoneCanvasState)
}

/**
 * The press being dragged: the last pointer position and the layer it grabbed, if any.
 */
public class PressedLayer(public var currentPosition: Offset, public val obj: KoneCanvasDraggableLayer?)
