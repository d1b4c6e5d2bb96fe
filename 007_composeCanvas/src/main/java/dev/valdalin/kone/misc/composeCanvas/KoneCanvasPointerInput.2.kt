package dev.valdalin.kone.misc.composeCanvas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import dev.valdalin.kone.algebraic.times
import dev.valdalin.kone.algebraic.unaryMinus
import dev.valdalin.kone.computationalGeometry.EuclideanSpaceOverField
import dev.valdalin.kone.computationalGeometry.angles.cos
import dev.valdalin.kone.computationalGeometry.angles.degrees
import dev.valdalin.kone.computationalGeometry.angles.plus
import dev.valdalin.kone.computationalGeometry.angles.sin
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.computationalGeometry.pointPlusVector
import kotlin.math.exp

internal suspend fun AwaitPointerEventScope.koneCanvasPointerInput(
    getKoneCanvasState: () -> KoneCanvasState,
    setKoneCanvasState: (KoneCanvasState) -> Unit,
    field: EuclideanSpaceOverField<Double, Vector2<Double>, Point2<Double>>,
    isCtrlPressed: MutableState<Boolean>,
) {
    // Null while no button is held, so Move events without a press are ignored; otherwise it holds
    // the position of the last handled Press or Move.
    var currentPressPosition: Offset? = null
    while (true) {
        val event: PointerEvent = awaitPointerEvent()
        when (event.type) {
            PointerEventType.Press             -> {
                currentPressPosition = event.changes.last().position
            }
            PointerEventType.Release           -> currentPressPosition = null
            PointerEventType.Move              -> {
                currentPressPosition
                    ?.let { previousPressPosition ->
                        val state = getKoneCanvasState()
                        val oldOffset = state.offset
                        val oldZoom = state.zoom
                        val oldRotation = state.rotation
                        val position = event.changes.last().position
                        val offset = position - previousPressPosition
                        // Advancing the anchor makes each Move apply only the delta since the
                        // previous event; without it, the same drag distance would be applied
                        // again on every Move.
                        currentPressPosition = position
                        // The screen delta is rotated by the current rotation and scaled by zoom,
                        // with y flipped because screen y points down; the leading minus moves the
                        // offset opposite to the drag.
                        val c = cos(oldRotation)
                        val s = sin(oldRotation)
                        setKoneCanvasState(
                            KoneCanvasState(
                                pointPlusVector(field, oldOffset, field { -Vector2(offset.x * c - offset.y * s, -offset.y * c - offset.x * s) * oldZoom }),
                                zoom = oldZoom,
                                rotation = oldRotation,
                            )
                        )
                    }
            }
            PointerEventType.Scroll            -> {
                val change = event.changes.last()
                val state = getKoneCanvasState()
                val oldOffset = state.offset
                val oldZoom = state.zoom
                val oldRotation = state.rotation
                val position = change.position
                // Pointer position relative to the canvas center, with the y axis pointing up
                val offset = Vector2((-size.width / 2 + position.x).toDouble(), (size.height / 2 - position.y).toDouble())
                if (!isCtrlPressed.value) {
                    // Every 10 units of vertical scroll multiply zoom by e (about 2.718); negative
                    // deltas shrink it, and zoom never changes sign.
                    val newZoom = oldZoom * exp(change.scrollDelta.y / 10)
                    val c = cos(oldRotation)
                    val s = sin(oldRotation)
                    // Shifting by v*(oldZoom - newZoom) keeps oldOffset + v*oldZoom equal to
                    // newOffset + v*newZoom, so the point under the pointer stays fixed.
                    setKoneCanvasState(
                        KoneCanvasState(
                            pointPlusVector(field, oldOffset, field { Vector2(offset.x * c + offset.y * s, -offset.x * s + offset.y * c) * (oldZoom - newZoom) }),
                            zoom = newZoom,
                            rotation = oldRotation,
                        )
                    )
                } else {
                    // With Ctrl held, the scroll delta is read as degrees of rotation.
                    val newRotation = change.scrollDelta.y.degrees
                    // Steps out along the pointer vector under the old rotation, then back under
                    // the new one, so the rotation pivots on the pointer.
                    val newOffset = run {
                        val c = cos(oldRotation)
                        val s = sin(oldRotation)
                        pointPlusVector(field, oldOffset, field { Vector2(offset.x * c + offset.y * s, -offset.x * s + offset.y * c) * oldZoom })
                    }
                    val c = cos(oldRotation + newRotation)
                    val s = sin(oldRotation + newRotation)
                    setKoneCanvasState(
                        KoneCanvasState(
                            pointPlusVector(field, newOffset, field { -(Vector2(offset.x * c + offset.y * s, -offset.x * s + offset.y * c) * oldZoom) }),
                            zoom = oldZoom,
                            rotation = oldRotation + newRotation,
                        )
                    )
                }
            }
        }
    }
}
