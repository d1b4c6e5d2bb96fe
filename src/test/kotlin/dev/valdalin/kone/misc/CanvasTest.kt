/*
 * Renders Kone canvas composables in an offscreen 200×200 ImageComposeScene and checks both pixels
 * and the state written back. Scene stamps each pointer event 50 ms after the previous frame and
 * renders a frame after it, so the event's effects show before the next assertion. The tests cover
 * map canvas drawing with pan, zoom, click and hover; redraws driven by triggers; default pointer
 * input that pans, zooms and rotates; and draggable layers that take presses before the canvas
 * pans.
 */
package dev.valdalin.kone.misc

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerEventType.Companion.Move
import androidx.compose.ui.input.pointer.PointerEventType.Companion.Press
import androidx.compose.ui.input.pointer.PointerEventType.Companion.Release
import androidx.compose.ui.input.pointer.PointerEventType.Companion.Scroll
import androidx.compose.ui.unit.dp
import dev.valdalin.kone.collections.interop.toKoneList
import dev.valdalin.kone.collections.list.emptyKoneList
import dev.valdalin.kone.computationalGeometry.angles.degrees
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.misc.canvas.*
import dev.valdalin.kone.misc.canvas.compose.*
import dev.valdalin.kone.misc.composeCanvas.KoneCanvasState
import dev.valdalin.kone.misc.composeCanvas.defaultKoneCanvasPointerInput
import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.getOrNull
import dev.valdalin.kone.util.composeCanvas.KoneCanvasDraggableLayer
import dev.valdalin.kone.util.composeCanvas.KoneCanvasWithDraggableLayers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.test.*
import dev.valdalin.kone.util.composeCanvas.KoneCanvasState as LayersState

/** A 200×200 scene that the tests point at, press, drag and scroll on; each event renders a frame. */
private class Scene(content: @Composable () -> Unit) {
    /**
     * render takes nanoseconds, so time counts milliseconds and is multiplied by 1 000 000 when
     * rendering.
     */
    val scene = ImageComposeScene(200, 200, content = content)
    var time = 0L
    /**
     * Each read advances the clock by 1 ms and renders a fresh frame.
     */
    val pixels get() = scene.render(++time * 1_000_000).toComposeImageBitmap().toPixelMap()

    fun send(type: PointerEventType, x: Number, y: Number, pressed: Boolean = false, dy: Float = 0f) {
        time += 50
        // Only Press and Release name the button that changed. pressed gives the buttons held
        // during the event, and dy is sent as the scroll delta.
        val button = if (type == Press || type == Release) PointerButton.Primary else null
        scene.sendPointerEvent(type, Offset(x.toFloat(), y.toFloat()), Offset(0f, dy), time, buttons = PointerButtons(isPrimaryPressed = pressed), button = button)
        pixels
    }

    /**
     * A hover move, a press, a single move with the button held that jumps straight to the target,
     * then a release.
     */
    fun drag(x: Int, y: Int, toX: Int, toY: Int) {
        send(Move, x, y)
        send(Press, x, y, true)
        send(Move, toX, toY, true)
        send(Release, toX, toY)
    }
}

/**
 * One type serves as both click and hover data, carrying the world point the canvas reported, or
 * null when none was reported.
 */
private data class At(val point: Point2<Double>?) : KoneCanvasClickData, KoneCanvasHoverData

/**
 * Positions come from float pointer coordinates, so they are compared within 1e-3.
 */
private fun assertNear(expected: Point2<Double>, actual: Point2<Double>) {
    assertEquals(expected.x, actual.x, 1e-3)
    assertEquals(expected.y, actual.y, 1e-3)
}

class CanvasTest {
    private val red = KoneColor(1.0, 0.0, 0.0)
    private val green = KoneColor(0.0, 1.0, 0.0)
    private val blue = KoneColor(0.0, 0.0, 1.0)

    @Test
    fun mapCanvasDrawsShapesAndTakesInput() {
        // lateinit because the drawing lambda inside build refers to the controller being built.
        lateinit var controller: KoneCanvasController
        val clicks = mutableListOf<Pair<String, Point2<Double>?>>()
        var hovered: Point2<Double>? = null
        controller = KoneCanvasController.build {
            KoneCanvasComposeMultiplatformDrawer.Key correspondsTo KoneCanvasComposeMultiplatformDrawer.scene {
                with(KoneCanvasComposeMultiplatformCircle) { circle(controller, Point2(-50.0, 50.0).coordinates, 10.0, null, 0.0, red) }
                with(controller) {
                    with(KoneCanvasComposeMultiplatformPolygon) {
                        polygon(listOf(Point2(40.0, 40.0), Point2(60.0, 40.0), Point2(50.0, 60.0)).toKoneList(), green, null, 0.0)
                    }
                    with(KoneCanvasComposeMultiplatformRectangle) { rectangle(Point2(-50.0, -50.0).coordinates, Point2(20.0, 10.0).coordinates, 0.0, blue, null, 0.0) }
                }
                KoneCanvasComposeMultiplatformPath.pathContext(controller, this).run {
                    moveTo(Point2(30.0, -50.0)); lineTo(Point2(70.0, -50.0)); commit(null, red, 4.0)
                }
            }
            // The controller records its entry first and returns At. The consumer then reads that
            // same At back under KoneCanvasClickData.Key, which is why the cast holds.
            KoneCanvasClickController.Key correspondsTo KoneCanvasClickController {
                At(it.getOrNull(KoneCanvasPointerPositionKey)).also { at -> clicks += "controller" to at.point }
            }
            KoneCanvasHoverController.Key correspondsTo object : KoneCanvasHoverController {
                override suspend fun hover(data: OwnedProviderRegistry<KoneCanvasData>, dataConsumer: FlowCollector<KoneCanvasHoverData>) =
                    dataConsumer.emit(At(data.getOrNull(KoneCanvasPointerPositionKey)))
            }
        }
        val zoom = MutableStateFlow(1.0)
        val offset = MutableStateFlow(Point2(0.0, 0.0))
        val data = KoneCanvasData.build {
            // The canvas writes pan and zoom into these flows and the test reads them back. Zoom
            // is held within 0.5..2.0.
            KoneCanvasZoomMutableStateFlowKey correspondsTo zoom
            KoneCanvasOffsetMutableStateFlowKey correspondsTo offset
            KoneCanvasZoomCoercionRange correspondsTo 0.5..2.0
            KoneCanvasClickConsumer.Key correspondsTo KoneCanvasClickConsumer { clicks += "consumer" to (it[KoneCanvasClickData.Key] as At).point }
            KoneCanvasHoverConsumer.Key correspondsTo KoneCanvasHoverConsumer { hover, _ -> hovered = (hover as? At)?.point }
        }
        val scene = Scene { KoneComposeMapCanvas(Modifier.fillMaxSize(), controller, data) }
        // Origin at the centre, y up: world (x, y) is pixel (100 + x, 100 − y).
        scene.pixels.run {
            // Mapping each shape: circle (−50, 50) → (50, 50). Triangle corners → (140, 60), (160,
            // 60), (150, 40), which enclose (150, 52). Rectangle corner (−50, −50) → (50, 150).
            // The line at y = −50 → row 150 from x 130 to 170. Nothing is drawn at the origin.
            assertEquals(Color.Red, this[50, 50])
            assertEquals(Color.Green, this[150, 52])
            assertEquals(Color.Blue, this[50, 150])
            assertEquals(Color.Red, this[150, 150])
            assertEquals(Color.Transparent, this[100, 100])
        }
        // Past the touch slop, the drawing follows the pointer.
        scene.send(Press, 100, 100, true)
        scene.send(Move, 130, 100, true)
        // Only the move after the slop-crossing one is measured. At zoom 1, (+10, +20) px shifts
        // the offset by (−10, +20) because world y points up.
        val before = offset.value
        scene.send(Move, 140, 120, true)
        scene.send(Release, 140, 120)
        assertNear(Point2(before.x - 10, before.y + 20), offset.value)
        // The offset is the world point at the canvas centre, so the circle now sits at pixel (50
        // − offset.x, 50 + offset.y).
        assertEquals(Color.Red, scene.pixels[(50 - offset.value.x).toInt(), (50 + offset.value.y).toInt()])

        // Pixel (150, 50) is 50 px right of and above the centre, so at zoom z it shows offset +
        // (50, 50) / z.
        fun underPointer() = Point2(offset.value.x + 50 / zoom.value, offset.value.y + 50 / zoom.value)
        val pointed = underPointer()
        // One scroll unit takes zoom from 1.0 to 0.8 and shifts the offset so the world point
        // under the pointer stays put.
        scene.send(Scroll, 150, 50, dy = 1f)
        assertEquals(0.8, zoom.value, 1e-9)
        assertNear(pointed, underPointer())
        // The two scrolls would overshoot, so zoom stops at the range's upper bound 2.0.
        repeat(2) { scene.send(Scroll, 150, 50, dy = -5f) }
        assertEquals(2.0, zoom.value)

        scene.send(Press, 150, 50, true)
        scene.send(Release, 150, 50)
        // Both entries must hold the world point under (150, 50) at zoom 2, with the controller's
        // entry first.
        assertEquals(listOf("controller", "consumer"), clicks.map { it.first })
        clicks.forEach { assertNear(underPointer(), it.second!!) }
        scene.send(Move, 100, 100)
        // Hovering over the centre reports the offset itself.
        assertNear(offset.value, hovered!!)

        val empty = Scene { KoneComposeMapCanvas(Modifier.fillMaxSize(), KoneCanvasController.build {}, KoneCanvasData.build {}) }
        assertEquals(Color.Transparent, empty.pixels[50, 50])
    }

    @Test
    fun composeCanvasRedrawsOnTrigger() {
        // The extra buffer slot lets the non-suspending tryEmit succeed before the collector takes
        // the value.
        val triggers = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
        // This is a plain variable, not Compose state, so changing it schedules no redraw.
        var color = Color.Red
        val data = KoneCanvasData.build {
            KoneCanvasTriggerConsumer.Key correspondsTo object : KoneCanvasTriggerConsumer {
                override suspend fun onTrigger(block: suspend () -> Unit) = triggers.collect { block() }
            }
        }
        val controller = KoneCanvasController.build {
            KoneCanvasComposeMultiplatformDrawer.Key correspondsTo object : KoneCanvasComposeMultiplatformDrawer {
                override fun DrawScope.draw(data: OwnedProviderRegistry<KoneCanvasData>) = drawRect(color)
            }
        }
        val scene = Scene { KoneComposeCanvas(Modifier.fillMaxSize(), controller, data) }
        assertEquals(Color.Red, scene.pixels[10, 10])
        color = Color.Blue
        // A new frame alone still shows the old colour.
        assertEquals(Color.Red, scene.pixels[10, 10])
        triggers.tryEmit(Unit)
        // The trigger makes the drawer run again, and it reads the new colour.
        assertEquals(Color.Blue, scene.pixels[10, 10])
    }

    @OptIn(InternalComposeUiApi::class)
    @Test
    fun defaultPointerInputPansZoomsAndRotates() {
        val state = mutableStateOf(KoneCanvasState(Point2(0.0, 0.0), 2.0, 0f.degrees))
        val focus = FocusRequester()
        // The box must hold focus for the Ctrl key event below to reach it.
        val scene = Scene {
            Box(Modifier.fillMaxSize().defaultKoneCanvasPointerInput(state).focusRequester(focus).focusable())
            LaunchedEffect(Unit) { focus.requestFocus() }
        }
        // Here zoom is world units per pixel, and no slop is subtracted: a (+10, +5) px drag at
        // zoom 2 moves the offset by (−20, +10).
        scene.drag(100, 100, 110, 105)
        assertNear(Point2(-20.0, 10.0), state.value.offset)

        // The world point under the pixel (150, 50): offset + zoom · R(−rotation) (50, 50).
        fun underPointer() = state.value.run {
            val (c, s) = cos(rotation.radians) to sin(rotation.radians)
            Point2(offset.x + zoom * (c * 50 + s * 50), offset.y + zoom * (-s * 50 + c * 50))
        }
        val pointed = underPointer()
        scene.send(Scroll, 150, 50, dy = 3f)
        // Three scroll units multiply zoom by e^0.3, keeping the world point under the pointer
        // fixed.
        assertEquals(2.0 * exp(0.3), state.value.zoom, 1e-6)
        assertNear(pointed, underPointer())

        // With Ctrl held, scrolling rotates instead: 30 units turn the view by 30°, again about
        // the point under the pointer.
        scene.scene.sendKeyEvent(KeyEvent(Key.CtrlLeft, KeyEventType.KeyDown, isCtrlPressed = true))
        scene.send(Scroll, 150, 50, dy = 30f)
        assertEquals(Math.toRadians(30.0), state.value.rotation.radians, 1e-6)
        assertNear(pointed, underPointer())
    }

    @Test
    fun draggableLayersMoveAndPan() {
        val layer = object : KoneCanvasDraggableLayer {
            // Kept as Compose state so a move redraws the circle.
            var at by mutableStateOf(Vector2(20f, 20f))
            // A press is captured when it lands within 10 units of the centre, since 10² = 100.
            override fun capturesPointer(size: Size, canvasState: LayersState, skiaCoords: Point2<Float>) =
                (skiaCoords.x - at.x) * (skiaCoords.x - at.x) + (skiaCoords.y - at.y) * (skiaCoords.y - at.y) <= 100f
            override fun shiftBy(shift: Vector2<Float>) { at = Vector2(at.x + shift.x, at.y + shift.y) }
            override fun draw(drawScope: DrawScope, canvasState: LayersState) =
                drawScope.drawCircle(Color.Red, 10f, Offset(at.x, at.y))
        }
        val state = mutableStateOf(LayersState(zoom = 2f))
        val scene = Scene { KoneCanvasWithDraggableLayers(Modifier.fillMaxSize(), state, listOf(layer).toKoneList()) }
        // World (20, 20) at zoom 2 is pixel (110, 90).
        assertEquals(Color.Red, scene.pixels[110, 90])
        scene.drag(110, 90, 115, 93)
        // At zoom 2 with y flipped, the (+5, +3) px drag moves the layer by (+10, −6), from (20,
        // 20) to (30, 14), which is drawn at pixel (115, 93).
        assertEquals(Vector2(30f, 14f), layer.at)
        assertEquals(Color.Red, scene.pixels[115, 93])

        // This press misses the layer, so the canvas pans: (+10, +20) px at zoom 2 moves the
        // offset by (−20, +40).
        scene.drag(10, 10, 20, 30)
        assertEquals(Point2(-20f, 40f), state.value.offset)

        fun underPointer() = state.value.run { Point2(offset.x + 50 * zoom, offset.y + 50 * zoom) }
        val pointed = underPointer()
        scene.send(Scroll, 150, 50, dy = 5f)
        // Five scroll units give zoom 2·e^0.5, anchored at the pointer.
        assertEquals(2f * exp(0.5f), state.value.zoom, 1e-5f)
        assertEquals(pointed.x, underPointer().x, 1e-3f)
        assertEquals(pointed.y, underPointer().y, 1e-3f)

        // Presses follow the canvas's current width and layers: at 100 px wide, world (30, 14) is pixel (80, 86).
        var width by mutableStateOf(200)
        var layers by mutableStateOf(listOf(layer).toKoneList())
        val resized = Scene { KoneCanvasWithDraggableLayers(Modifier.size(width.dp, 200.dp), objects = layers) }
        // The width changes before any press, so press handling must use the current size, not the
        // size at first composition.
        width = 100
        // At zoom 1 the (+5, +4) px drag moves the layer by (+5, −4), from (30, 14) to (35, 10).
        resized.drag(80, 86, 85, 90)
        assertEquals(Vector2(35f, 10f), layer.at)
        // Once the layer is dropped from the list, a press at its position no longer moves it.
        layers = emptyKoneList()
        resized.drag(85, 90, 95, 90)
        assertEquals(Vector2(35f, 10f), layer.at)
    }
}
