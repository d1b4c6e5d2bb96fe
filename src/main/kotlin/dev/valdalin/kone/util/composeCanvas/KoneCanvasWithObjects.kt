/*
 * Draws a canvas of layers and turns pointer input into either dragging a layer or panning and
 * zooming the view. On press, the pointer position is mapped to canvas coordinates and the last
 * layer in the list that captures it is remembered. Later moves shift that layer, or shift the
 * view if no layer was hit, and release ends the drag. Scrolling rescales the zoom while keeping
 * the point under the pointer fixed. The input loop and the drawing body share canvasState through
 * the given MutableState.
 */
package dev.valdalin.kone.util.composeCanvas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.toSize

import dev.valdalin.kone.collections.list.KoneList
import dev.valdalin.kone.collections.list.emptyKoneList
import dev.valdalin.kone.collections.list.lastThatOrNull
import dev.valdalin.kone.collections.iterables.next
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.contexts.invoke

import kotlin.math.exp

@Composable
fun KoneCanvasWithDraggableLayers(
    modifier: Modifier = Modifier,
    canvasStateState: MutableState<KoneCanvasState> = remember { mutableStateOf(KoneCanvasState()) },
    objects: KoneList<KoneCanvasDraggableLayer> = emptyKoneList()
) {
    var canvasState by canvasStateState

    KoneCanvas(
        modifier = modifier.pointerInput(objects) {
            euclideanKategory {
                awaitPointerEventScope {
                    // Lives across events of this loop; null means no press is in progress.
                    var pressedLayer: PressedLayer? = null
                    while (true) {
                        val event = awaitPointerEvent()
                        val canvasSize = size.toSize()
                        when (event.type) {
                            PointerEventType.Press -> {
                                val lastPosition = event.changes.last().position
                                // Zoom converts screen pixels to canvas units and y is flipped,
                                // e.g. width 800, pointer x 500, zoom 2, offset x 10 gives canvas
                                // x (500 - 400) * 2 + 10 = 210.
                                val (canvasOffset, canvasZoom) = canvasState
                                // Pointer position converted to canvas coordinates
                                val skiaCoords = Point2(
                                    (lastPosition.x - canvasSize.width / 2) * canvasZoom + canvasOffset.x,
                                    (-lastPosition.y + canvasSize.height / 2) * canvasZoom + canvasOffset.y
                                )
                                // The body draws layers in list order, so the last match is the
                                // one drawn on top; a null obj means the press hit empty canvas
                                // and moves will pan.
                                pressedLayer = PressedLayer(
                                    currentPosition = event.changes.last().position,
                                    obj = objects.lastThatOrNull { it.capturesPointer(size = canvasSize, canvasState = canvasState, skiaCoords = skiaCoords) },
                                )
                            }
                            PointerEventType.Release -> pressedLayer = null
                            // Moves without a preceding press, such as hovering, are ignored.
                            PointerEventType.Move -> if (pressedLayer != null) {
                                val (oldOffset, oldZoom) = canvasState
                                val lastPosition = event.changes.last().position
                                // The delta is taken from the previous move and the stored
                                // position is then updated, so each step applies only the new
                                // motion.
                                val change = lastPosition - pressedLayer.currentPosition
                                pressedLayer.currentPosition = lastPosition
                                if (pressedLayer.obj != null) {
                                    // Negating y and scaling by zoom turns the pixel delta into
                                    // canvas units.
                                    pressedLayer.obj.shiftBy(
                                        Vector2(change.x, -change.y) * oldZoom,
                                    )
                                } else {
                                    euclideanKategory {
                                        canvasState = KoneCanvasState(
                                            offset = oldOffset - Vector2(change.x, -change.y) * oldZoom,
                                            zoom = oldZoom,
                                        )
                                    }
                                }
                            }
                            PointerEventType.Scroll -> {
                                val lastChange = event.changes.last()
                                // exp makes opposite scroll steps cancel exactly; a delta of 1
                                // gives about 1.105.
                                val zoomFactor = exp(lastChange.scrollDelta.y / 10)
                                val (oldOffset, oldZoom) = canvasState
                                val newZoom = oldZoom * zoomFactor
                                val pointerOffset = lastChange.position.let { Vector2(-canvasSize.width / 2 + it.x, canvasSize.height / 2 - it.y) }
                                // This keeps pointerOffset * zoom + offset unchanged, e.g. x 100,
                                // zoom 1 to 2, offset 0 gives new offset -100 and 100 * 2 - 100 =
                                // 100.
                                canvasState = KoneCanvasState(
                                    offset = oldOffset + pointerOffset * (oldZoom - newZoom),
                                    zoom = newZoom
                                )
                            }
                        }
                    }
                }
            }
        },
        canvasState = canvasState,
        body = {
            for (obj in objects) obj.draw(this, canvasState)
        }
    )
}
