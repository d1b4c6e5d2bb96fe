/*
 * Opens a desktop window with three canvases side by side, each drawing with a different part of
 * the library. The left one is a map canvas fed by mapController and a data registry that bounds
 * its zoom. The middle one hosts two draggable discs, and the layers canvas moves whichever disc a
 * press lands in. The right one is a plain Compose Canvas: its pointer input writes a
 * KoneCanvasState, and drawSquare reads that state to place a square, so each gesture redraws it.
 */
package dev.valdalin.kone.example

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.computationalGeometry.angles.degrees
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneCanvasData
import dev.valdalin.kone.misc.canvas.KoneCanvasZoomCoercionRange
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.misc.canvas.compose.KoneCanvasComposeMultiplatformCircle
import dev.valdalin.kone.misc.canvas.compose.KoneCanvasComposeMultiplatformDrawer
import dev.valdalin.kone.misc.canvas.compose.KoneCanvasComposeMultiplatformPath
import dev.valdalin.kone.misc.canvas.compose.KoneCanvasComposeMultiplatformPolygon
import dev.valdalin.kone.misc.canvas.compose.KoneCanvasComposeMultiplatformRectangle
import dev.valdalin.kone.misc.canvas.compose.KoneComposeMapCanvas
import dev.valdalin.kone.misc.canvas.compose.scene
import dev.valdalin.kone.misc.composeCanvas.KoneCanvasState
import dev.valdalin.kone.misc.composeCanvas.defaultKoneCanvasPointerInput
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.util.composeCanvas.KoneCanvasDraggableLayer
import dev.valdalin.kone.util.composeCanvas.KoneCanvasWithDraggableLayers
import dev.valdalin.kone.util.composeCanvas.KoneCanvasState as LayersState
import kotlin.math.cos
import kotlin.math.sin

/** The map canvas: a circle, a polygon, a rectangle and a stroked path, in world coordinates. */
private val mapController: KoneCanvasController = KoneCanvasController.build {
    // The Compose drawer's Key is bound to a scene built by this block, and each shape below is
    // added to that scene.
    KoneCanvasComposeMultiplatformDrawer.Key correspondsTo KoneCanvasComposeMultiplatformDrawer.scene {
        with(KoneCanvasComposeMultiplatformCircle) {
            circle(mapController, Point2(-80.0, 60.0).coordinates, 40.0, KoneColor(0.0, 0.0, 0.0), 2.0, KoneColor(0.9, 0.2, 0.2))
        }
        with(mapController) {
            with(KoneCanvasComposeMultiplatformPolygon) {
                // The triangle's corners are turned into a KoneList because polygon takes its
                // vertices in that form.
                val vertices = listOf(Point2(40.0, 20.0), Point2(140.0, 30.0), Point2(90.0, 110.0)).toKoneList()
                polygon(vertices, KoneColor(0.2, 0.7, 0.3), KoneColor(0.0, 0.0, 0.0), 2.0)
            }
            with(KoneCanvasComposeMultiplatformRectangle) {
                rectangle(Point2(-70.0, -80.0).coordinates, Point2(100.0, 50.0).coordinates, 0.3, KoneColor(0.2, 0.3, 0.9), null, 0.0)
            }
        }
        // The path context collects moveTo and lineTo calls in order and hands them over at
        // commit; no closing step is issued, so the three points form an open polyline.
        KoneCanvasComposeMultiplatformPath.pathContext(mapController, this).run {
            moveTo(Point2(30.0, -40.0)); lineTo(Point2(90.0, -120.0)); lineTo(Point2(140.0, -50.0))
            commit(null, KoneColor(0.6, 0.2, 0.8), 5.0)
        }
    }
}

/** A disc that a press inside grabs. */
private class Disc(x: Float, y: Float, private val radius: Float, private val color: Color) : KoneCanvasDraggableLayer {
    /**
     * The centre is Compose state, so a change made by shiftBy makes the disc's canvas draw again.
     */
    private var center by mutableStateOf(Offset(x, y))
    /**
     * A press counts when its distance from the centre is at most the radius, measured in the same
     * coordinates that draw uses. For example, the disc at (60, 20) with radius 30 and a press at
     * (80, 40) give a distance of √800 ≈ 28.3, so the disc is grabbed.
     */
    override fun capturesPointer(size: Size, canvasState: LayersState, skiaCoords: Point2<Float>): Boolean =
        (Offset(skiaCoords.x, skiaCoords.y) - center).getDistance() <= radius
    /**
     * Each drag step moves the centre by the shift it reports, so the disc follows the pointer.
     */
    override fun shiftBy(shift: Vector2<Float>) { center += Offset(shift.x, shift.y) }
    override fun draw(drawScope: DrawScope, canvasState: LayersState) = drawScope.drawCircle(color, radius, center)
}

/** A 100 × 100 square about the world origin, as the state of a pointer-input canvas shows it. */
private fun DrawScope.drawSquare(state: KoneCanvasState) {
    // The cosine and sine are computed once and shared by all four corners.
    val (c, s) = cos(state.rotation.radians) to sin(state.rotation.radians)
    val corners = listOf(-50.0 to -50.0, 50.0 to -50.0, 50.0 to 50.0, -50.0 to 50.0).map { (x, y) ->
        val (dx, dy) = (x - state.offset.x) / state.zoom to (y - state.offset.y) / state.zoom
        // Each world point has the offset subtracted, is divided by zoom and rotated, and is then
        // placed relative to the canvas centre with y flipped so world y grows upward. For
        // example, with zoom 2, offset (0, 0) and rotation 0, the corner (50, 50) becomes (25, 25)
        // and lands at (width/2 + 25, height/2 − 25).
        Offset(size.width / 2 + (c * dx - s * dy).toFloat(), size.height / 2 - (s * dx + c * dy).toFloat())
    }
    // The outline starts at the first corner, runs through the other three and closes back to the
    // first.
    drawPath(Path().apply { moveTo(corners[0].x, corners[0].y); corners.drop(1).forEach { lineTo(it.x, it.y) }; close() }, Color(0xFFE0A020))
}

fun main() = application {
    Window(::exitApplication, rememberWindowState(width = 1200.dp, height = 450.dp), title = "kone canvases") {
        Row(Modifier.fillMaxSize()) {
            // All three canvases share this modifier, so with equal weights each takes a third of
            // the row's width and gets a gray border.
            val cell = Modifier.weight(1f).fillMaxHeight().border(1.dp, Color.Gray)
            // Zoom on the map canvas is held between 0.05 and 50.
            val data = remember { KoneCanvasData.build { KoneCanvasZoomCoercionRange correspondsTo 0.05..50.0 } }
            KoneComposeMapCanvas(cell, mapController, data)
            // The discs are remembered, so their dragged positions survive recomposition.
            val layers = remember { listOf(Disc(-60f, 0f, 40f, Color(0xFF3080E0)), Disc(60f, 20f, 30f, Color(0xFFE04060))).toKoneList() }
            KoneCanvasWithDraggableLayers(cell, objects = layers)
            // The square starts centred at the world origin, with zoom 1 and no rotation.
            val state = remember { mutableStateOf(KoneCanvasState(Point2(0.0, 0.0), 1.0, 0f.degrees)) }
            val focus = remember { FocusRequester() }
            // The pointer input writes gestures into state; the focus requester and focusable let
            // this canvas hold focus.
            Canvas(cell.defaultKoneCanvasPointerInput(state).focusRequester(focus).focusable()) { drawSquare(state.value) }
            // LaunchedEffect(Unit) runs once when the window is first composed, so focus is
            // requested only at start.
            LaunchedEffect(Unit) { focus.requestFocus() }
        }
    }
}
