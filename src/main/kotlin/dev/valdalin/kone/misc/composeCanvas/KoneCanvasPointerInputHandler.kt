/*
 * Turns mouse input on a Compose canvas into new KoneCanvasState values. Dragging with a button
 * held pans the view, scrolling zooms around the pointer, and scrolling with Ctrl held rotates
 * around the pointer. The composable overload tracks Ctrl from key events in remembered state. It
 * passes the inline overload lambdas that read and write the MutableState, so the long-lived
 * pointer coroutine always sees current values. Every gesture uses one screen-to-canvas mapping: a
 * pixel vector from the centre with y pointing up, turned through the rotation, scaled by zoom and
 * added to offset.
 */
package dev.valdalin.kone.misc.composeCanvas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.computationalGeometry.angles.cos
import dev.valdalin.kone.computationalGeometry.angles.degrees
import dev.valdalin.kone.computationalGeometry.angles.plus
import dev.valdalin.kone.computationalGeometry.angles.sin
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import kotlin.math.exp

@Composable
fun Modifier.defaultKoneCanvasPointerInput(
    koneCanvasState: MutableState<KoneCanvasState>,
): Modifier {
    // Remembered so the Ctrl flag survives recomposition; the pointer handler reads it through a
    // lambda only when a scroll arrives.
    var isCtrlPressed by remember { mutableStateOf(false) }
    return this
        .onKeyEvent {
            isCtrlPressed = it.isCtrlPressed
            // Returning false leaves the key event unconsumed, so other key handlers still receive
            // it.
            false
        }
        .defaultKoneCanvasPointerInput(
            isCtrlPressed = { isCtrlPressed },
            koneCanvasState = { koneCanvasState.value },
            koneCanvasStateOutput = { koneCanvasState.value = it },
        )
}

/**
 * pointerInput is keyed on Unit, so its coroutine is not restarted on recomposition. Ctrl and the
 * state are therefore passed as lambdas evaluated at event time rather than values captured once.
 */
inline fun Modifier.defaultKoneCanvasPointerInput(
    crossinline isCtrlPressed: () -> Boolean,
    crossinline koneCanvasState: () -> KoneCanvasState,
    crossinline koneCanvasStateOutput: (KoneCanvasState) -> Unit,
): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        with(koneCanvasEuclideanSpace) {
            // Last pointer position while a button is down. Null means no drag is in progress, so
            // Move events without a prior Press do nothing.
            var currentPressPosition: Offset? = null
            while (true) {
                awaitPointerEvent().run {
                    when (type) {
                        PointerEventType.Press -> {
                            // When an event reports several pointer changes, only the last one is
                            // used, here and in the other branches.
                            currentPressPosition = changes.last().position
                        }

                        PointerEventType.Release -> {
                            currentPressPosition = null
                        }

                        PointerEventType.Move -> {
                            currentPressPosition?.let {
                                val state = koneCanvasState()
                                val offset = state.offset
                                val zoom = state.zoom
                                val rotation = state.rotation
                                val newOffset = changes.last().position
                                // Worked drag: with rotation 0 and zoom 2, a move of (10, 5)
                                // pixels becomes canvas vector (10, -5) after the y flip. Scaled
                                // it is (20, -10), so offset.x drops by 20 and offset.y rises by
                                // 10, making the content follow the pointer.
                                val moveOffset = newOffset - it
                                val rotationCos = cos(rotation)
                                val rotationSin = sin(rotation)
                                // Updated before emitting so the next Move yields only the
                                // increment since this one, not the distance from the original
                                // press.
                                currentPressPosition = newOffset
                                koneCanvasStateOutput(
                                    KoneCanvasState(
                                        offset = offset - Vector2(
                                            (rotationCos * moveOffset.x - rotationSin * moveOffset.y),
                                            -(rotationSin * moveOffset.x + rotationCos * moveOffset.y),
                                        ) * zoom,
                                        zoom = zoom,
                                        rotation = rotation
                                    )
                                )
                            }
                        }

                        PointerEventType.Scroll -> {
                            val scrollEvent = this.changes.last()
                            val state = koneCanvasState()
                            val offset = state.offset
                            val zoom = state.zoom
                            // Example: on an 800×600 canvas, a pointer at (500, 100) gives
                            // pointerOffset (100, 200). The half width and height use integer
                            // division.
                            val rotation = state.rotation
                            // Pointer position relative to the canvas centre, with the y axis pointing up
                            val pointerOffset = Vector2(
                                (-size.width / 2 + scrollEvent.position.x).toDouble(),
                                (size.height / 2 - scrollEvent.position.y).toDouble()
                            )
                            if (!isCtrlPressed()) {
                                // A scroll delta of 10 multiplies zoom by e≈2.72 and -10 divides
                                // it by e. Because exp is always positive, a positive zoom stays
                                // positive.
                                val zoomDt = exp(scrollEvent.scrollDelta.y / 10)
                                val newZoom = zoom * zoomDt
                                val rotationCos = cos(rotation)
                                val rotationSin = sin(rotation)
                                // The canvas point under the pointer is offset +
                                // mapped(pointer)·zoom. Adding mapped(pointer)·(zoom − newZoom)
                                // keeps that point under the pointer after the zoom changes.
                                koneCanvasStateOutput(
                                    KoneCanvasState(
                                        offset = offset + Vector2(
                                            +(rotationCos * pointerOffset.x + rotationSin * pointerOffset.y),
                                            -(rotationSin * pointerOffset.x) + rotationCos * pointerOffset.y,
                                        ) * (zoom - newZoom),
                                        zoom = newZoom,
                                        rotation = rotation
                                    )
                                )
                            } else {
                                // Each unit of vertical scroll delta turns the view by one degree.
                                val rotationDt = scrollEvent.scrollDelta.y.degrees
                                // Canvas point currently under the pointer, computed with the old
                                // rotation.
                                val newOffsetBuf = offset + Vector2(
                                    (cos(rotation) * pointerOffset.x + sin(rotation) * pointerOffset.y),
                                    -(sin(rotation)) * pointerOffset.x + cos(rotation) * pointerOffset.y,
                                ) * zoom
                                // Subtracting the pointer vector mapped with the new rotation
                                // keeps that canvas point fixed under the pointer, so the view
                                // turns around the pointer rather than the centre.
                                val newOffset = newOffsetBuf - Vector2(
                                    (cos(rotation + rotationDt) * pointerOffset.x + sin(rotation + rotationDt) * pointerOffset.y),
                                    -(sin(rotation + rotationDt)) * pointerOffset.x + cos(rotation + rotationDt) * pointerOffset.y,
                                ) * zoom
                                val newRotation = rotation + rotationDt
                                koneCanvasStateOutput(
                                    KoneCanvasState(
                                        offset = newOffset,
                                        zoom = zoom,
                                        rotation = newRotation
                                    )
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
