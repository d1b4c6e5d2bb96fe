/*
 * Turns raw pointer events into pan, zoom and rotate updates of a KoneCanvasState, in two
 * overloads that share the same math. The first reads the state from one MutableState and writes
 * it to another, while the second uses a getter and a setter. Each loop suspends on
 * awaitPointerEvent and keeps the last pressed position between Press and Release, so Move events
 * pan. Scroll zooms, or rotates while the Ctrl flag is set. The formulas treat the world point at
 * a pixel as offset plus the pixel vector (y up, from the center), rotated by rotation and scaled
 * by zoom.
 */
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
import dev.valdalin.kone.contexts.invoke
import kotlin.math.exp

/**
 * The loop has no exit, so this runs until its coroutine is cancelled; each new state is computed
 * from koneCanvasState and written only to koneCanvasStateOut.
 */
internal suspend fun AwaitPointerEventScope.koneCanvasPointerInput(
    euclideanSpace: EuclideanSpaceOverField<Double, Vector2<Double>, Point2<Double>>,
    isCtrlPressedDelegate: MutableState<Boolean>,
    koneCanvasState: MutableState<KoneCanvasState>,
    koneCanvasStateOut: MutableState<KoneCanvasState>,
) {
    with(euclideanSpace) {
        // Position last seen while a button is held; null means no drag is in progress, so Move
        // events change nothing.
        var currentPressPosition: Offset? = null

        while (true) {
            val event: PointerEvent = awaitPointerEvent()
            when (event.type) {
                // Only the last change of the event is used, so with several pointers just one
                // drives the canvas.
                PointerEventType.Press -> currentPressPosition = event.changes.last().position
                PointerEventType.Release -> currentPressPosition = null
                PointerEventType.Move -> {
                    currentPressPosition?.let { prevPosition ->
                        val prevState = koneCanvasState.value
                        val prevOffset = prevState.offset
                        val prevZoom = prevState.zoom
                        val prevRotation = prevState.rotation
                        val currentPosition = event.changes.last().position
                        // Pixel delta since the previous Press or Move, with y pointing down.
                        val diff = currentPosition - prevPosition
                        val cosAngle = cos(prevRotation)
                        val sinAngle = sin(prevRotation)
                        // Updated before the new state is built, so the next Move measures from
                        // here and a drag adds up in small steps rather than from the press point.
                        currentPressPosition = currentPosition
                        // The delta is flipped to y up, rotated by the current rotation, scaled by
                        // zoom and negated, so the content follows the pointer; with rotation 0
                        // and zoom 2, dragging 10 px right changes offset x by -20.
                        koneCanvasStateOut.value =
                            KoneCanvasState(
                                pointPlusVector(
                                    startPoint = prevOffset,
                                    vector = -Vector2(diff.x.toDouble() * cosAngle - diff.y.toDouble() * sinAngle, -diff.y.toDouble() * cosAngle - diff.x.toDouble() * sinAngle) * prevZoom
                                ),
                                prevZoom,
                                prevRotation
                            )
                    }
                }
                PointerEventType.Scroll -> {
                    val change = event.changes.last()
                    val prevState = koneCanvasState.value
                    val prevOffset = prevState.offset
                    val prevZoom = prevState.zoom
                    val prevRotation = prevState.rotation
                    // Integer halves of size give the center, so for a width of 801 the center x
                    // is 400.
                    val pointerOffsetFromCenter = Vector2(
                        x = (change.position.x - size.width/2).toDouble(),
                        y = (size.height/2 - change.position.y).toDouble(),
                    )
                    if (!isCtrlPressedDelegate.value) { // Zoom
                        // Exponential step: a scrollDelta.y of 10 multiplies zoom by e (about
                        // 2.718), -10 divides it by e, and 0 leaves it unchanged; the sign of zoom
                        // never flips.
                        val newZoom = prevZoom * exp(change.scrollDelta.y/10)
                        val cosAngle = cos(prevRotation)
                        val sinAngle = sin(prevRotation)
                        // Moving offset by the rotated pointer vector times (prevZoom - newZoom)
                        // keeps offset + rotated vector * zoom the same before and after, so the
                        // point under the pointer stays fixed while everything else scales around
                        // it.
                        koneCanvasStateOut.value =
                            KoneCanvasState(
                                offset = pointPlusVector(
                                    startPoint = prevOffset,
                                    vector = Vector2(
                                        x = pointerOffsetFromCenter.x *  cosAngle + pointerOffsetFromCenter.y * sinAngle,
                                        y = pointerOffsetFromCenter.x * -sinAngle + pointerOffsetFromCenter.y * cosAngle,
                                    ) * (prevZoom - newZoom)
                                ),
                                zoom = newZoom,
                                rotation = prevRotation
                            )
                    } else { // Rotate
                        // One scroll unit turns the canvas by one degree.
                        val angleStep = (change.scrollDelta.y).degrees
                        val cosPrevAngle = cos(prevRotation)
                        val sinPrevAngle = sin(prevRotation)
                        val newAngle = prevRotation + angleStep
                        val cosNewAngle = cos(newAngle)
                        val sinNewAngle = sin(newAngle)
                        val updatedRotatedPointerOffsetFromCenter = Vector2(
                            x = pointerOffsetFromCenter.x *  cosNewAngle + pointerOffsetFromCenter.y * sinNewAngle,
                            y = pointerOffsetFromCenter.x * -sinNewAngle + pointerOffsetFromCenter.y * cosNewAngle,
                        ) * prevZoom
                        // Same pointer vector under the old angle; prevOffset plus this is the
                        // world point currently under the pointer.
                        val rotatedPointerOffsetFromCenter = Vector2(
                            x = pointerOffsetFromCenter.x *  cosPrevAngle + pointerOffsetFromCenter.y * sinPrevAngle,
                            y = pointerOffsetFromCenter.x * -sinPrevAngle + pointerOffsetFromCenter.y * cosPrevAngle,
                        ) * prevZoom
                        // Subtracting the new-angle vector from that world point gives an offset
                        // that keeps the point under the pointer, so the canvas turns about the
                        // pointer rather than the center.
                        koneCanvasStateOut.value =
                            KoneCanvasState(
                                offset = pointPlusVector(
                                    startPoint = pointPlusVector(
                                        startPoint = prevOffset,
                                        vector = rotatedPointerOffsetFromCenter
                                    ),
                                    vector = - updatedRotatedPointerOffsetFromCenter
                                ),
                                zoom = prevZoom,
                                rotation = prevRotation + angleStep
                            )
                    }
                }
            }
        }
    }
}

/**
 * Same pan, zoom and rotate handling as the overload above, but each update starts from whatever
 * getKoneCanvasState returns at that moment and goes out through setKoneCanvasState.
 */
internal suspend fun AwaitPointerEventScope.koneCanvasPointerInput(
    getKoneCanvasState: () -> KoneCanvasState,
    setKoneCanvasState: (KoneCanvasState) -> Unit,
    euclideanSpace: EuclideanSpaceOverField<Double, Vector2<Double>, Point2<Double>>,
    isCtrlPressed: MutableState<Boolean>,
) {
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
                        // Screen delta in pixels with y down, not the canvas offset.
                        val offset = position - previousPressPosition
                        currentPressPosition = position
                        val c = cos(oldRotation)
                        val s = sin(oldRotation)
                        // Same pan formula as above: flip y, rotate by oldRotation, scale by
                        // oldZoom, negate.
                        setKoneCanvasState(
                            KoneCanvasState(
                                euclideanSpace { pointPlusVector(oldOffset, -Vector2(offset.x * c - offset.y * s, -offset.y * c - offset.x * s) * oldZoom) },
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
                    // Same exp(delta / 10) step as above; the offset shift below keeps the point
                    // under the pointer fixed.
                    val newZoom = oldZoom * exp(change.scrollDelta.y / 10)
                    val c = cos(oldRotation)
                    val s = sin(oldRotation)
                    setKoneCanvasState(
                        KoneCanvasState(
                            euclideanSpace { pointPlusVector(oldOffset, Vector2(offset.x * c + offset.y * s, -offset.x * s + offset.y * c) * (oldZoom - newZoom)) },
                            zoom = newZoom,
                            rotation = oldRotation,
                        )
                    )
                } else {
                    val angleStep = change.scrollDelta.y.degrees
                    // World point under the pointer, computed with the old angle and zoom.
                    val newOffset = run {
                        val c = cos(oldRotation)
                        val s = sin(oldRotation)
                        euclideanSpace { pointPlusVector(oldOffset, Vector2(offset.x * c + offset.y * s, -offset.x * s + offset.y * c) * oldZoom) }
                    }
                    val c = cos(oldRotation + angleStep)
                    val s = sin(oldRotation + angleStep)
                    // Subtracting the pointer vector under the new angle from that world point
                    // leaves the same point under the pointer after the canvas turns by angleStep.
                    setKoneCanvasState(
                        KoneCanvasState(
                            euclideanSpace { pointPlusVector(newOffset, -(Vector2(offset.x * c + offset.y * s, -offset.x * s + offset.y * c) * oldZoom)) },
                            zoom = oldZoom,
                            rotation = oldRotation + angleStep,
                        )
                    )
                }
            }
        }
    }
}
