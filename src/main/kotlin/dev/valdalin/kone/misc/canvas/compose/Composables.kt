/*
 * Draws a canvas through a drawer taken from a controller, and builds on it a map canvas that adds
 * panning, scroll zoom, hover and tap handling. KoneComposeCanvas reads a trigger state inside its
 * draw block and stores the canvas size as the viewport before each draw. KoneComposeMapCanvas
 * wraps the caller's controller and data and overrides their entries with its own zoom, offset,
 * hover, click, pointer-position and trigger values. Redraw signals from the caller's trigger
 * consumer, from state flow changes and from pointer moves all go into one trigger flow, and the
 * inner canvas collects its consumer. Zoom and offset are read from local flows but written to the
 * caller's flows when those are registered, and an effect copies them back.
 */
package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput

import dev.valdalin.kone.algebraic.div
import dev.valdalin.kone.algebraic.minus
import dev.valdalin.kone.algebraic.plus
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.misc.canvas.DefaultKoneContextRegistryBuilder
import dev.valdalin.kone.misc.canvas.KoneCanvasClickConsumer
import dev.valdalin.kone.misc.canvas.KoneCanvasClickController
import dev.valdalin.kone.misc.canvas.KoneCanvasClickData
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneCanvasCoroutineScopeKey
import dev.valdalin.kone.misc.canvas.KoneCanvasData
import dev.valdalin.kone.misc.canvas.KoneCanvasHoverConsumer
import dev.valdalin.kone.misc.canvas.KoneCanvasHoverController
import dev.valdalin.kone.misc.canvas.KoneCanvasHoverData
import dev.valdalin.kone.misc.canvas.KoneCanvasOffsetKey
import dev.valdalin.kone.misc.canvas.KoneCanvasOffsetMutableStateFlowKey
import dev.valdalin.kone.misc.canvas.KoneCanvasPointerPositionKey
import dev.valdalin.kone.misc.canvas.KoneCanvasTrigger
import dev.valdalin.kone.misc.canvas.KoneCanvasTriggerConsumer
import dev.valdalin.kone.misc.canvas.KoneCanvasTriggerProducer
import dev.valdalin.kone.misc.canvas.KoneCanvasViewportKey
import dev.valdalin.kone.misc.canvas.KoneCanvasViewportMutableStateFlowKey
import dev.valdalin.kone.misc.canvas.KoneCanvasZoomCoercionRange
import dev.valdalin.kone.misc.canvas.KoneCanvasZoomKey
import dev.valdalin.kone.misc.canvas.KoneCanvasZoomMutableStateFlowKey
import dev.valdalin.kone.misc.canvas.empty
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.getOrNull
import dev.valdalin.kone.registry.provideOrNull
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Draws nothing if the controller has no drawer registered under
 * KoneCanvasComposeMultiplatformDrawer.Key.
 */
@Composable
public fun KoneComposeCanvas(
    modifier: Modifier = Modifier,
    canvasController: KoneCanvasController,
    canvasData: KoneCanvasData,
) {
    // Compose state that links trigger signals to the draw block; onDraw reads it, so writes made
    // after composition reach the draw phase and not a recomposition.
    val triggerState = remember { mutableStateOf(KoneCanvasTrigger) }
    // Restarts whenever a new canvasData instance arrives. The fallback consumer returns at once,
    // which ends the effect with no subscription.
    LaunchedEffect(canvasData) {
        // Without a registered consumer nothing requests a redraw.
        val triggerConsumer = canvasData.getOrNull(KoneCanvasTriggerConsumer.Key) ?: object : KoneCanvasTriggerConsumer {
            override suspend fun onTrigger(block: suspend () -> Unit) {}
        }
        triggerConsumer.onTrigger { triggerState.value = KoneCanvasTrigger }
    }
    // Works the same way as the effect above, so both the data and the controller can request
    // redraws, each in its own coroutine.
    LaunchedEffect(canvasController) {
        val triggerConsumer = canvasController.getOrNull(KoneCanvasTriggerConsumer.Key) ?: object : KoneCanvasTriggerConsumer {
            override suspend fun onTrigger(block: suspend () -> Unit) {}
        }
        triggerConsumer.onTrigger { triggerState.value = KoneCanvasTrigger }
    }
    // Holds the canvas size in pixels as (width, height). It is remembered without a key, so it
    // survives changes of canvasData.
    val viewportMutableStateFlow = remember { MutableStateFlow(Vector2(0.0, 0.0)) }
    // Exposes the viewport in two forms: a provider lambda that reads the flow's current value at
    // each lookup, and the flow itself for code that wants to collect size changes.
    val correctedCanvasData = remember(canvasData) {
        KoneCanvasData.build {
            setFrom(canvasData)
            correspondsTo(KoneCanvasViewportKey) { viewportMutableStateFlow.value }
            correspondsTo(KoneCanvasViewportMutableStateFlowKey, viewportMutableStateFlow)
        }
    }
    // Each draw reads triggerState, then updates the viewport before calling the drawer, so the
    // drawer always sees the size of this frame.
    Canvas(
        modifier = modifier,
        onDraw = {
            triggerState.value
            val size = this.size
            viewportMutableStateFlow.value = Vector2(size.width.toDouble(), size.height.toDouble())
            canvasController.getOrNull(KoneCanvasComposeMultiplatformDrawer.Key)
                ?.run { draw(correctedCanvasData) }
        }
    )
}

/**
 * Offset is the map point shown at the canvas centre. A screen point maps to offset − (centreX −
 * x, y − centreY) / zoom, with the y axis flipped, so map y grows upward.
 */
@Composable
public fun KoneComposeMapCanvas(
    modifier: Modifier = Modifier,
    canvasController: KoneCanvasController,
    canvasData: KoneCanvasData,
) {
    // Rebuilt only when a new controller instance arrives. If the controller has no drawer, no
    // drawer entry is set here beyond what setFrom copies.
    val correctedCanvasController = remember(canvasController) {
        KoneCanvasController.build {
            setFrom(canvasController)
            provideOrNull(KoneCanvasComposeMultiplatformDrawer.Key)?.let { drawerProvider ->
                correspondsTo(
                    KoneCanvasComposeMultiplatformDrawer.Key,
                    // The drawer is obtained and wrapped only once.
                    RegisteredValueProvider.cached {
                        val drawer = drawerProvider.get()
                        object : KoneCanvasComposeMultiplatformDrawer by drawer {}
                    }
                )
            }
        }
    }
    // Shared trigger channel. The producer writes to it, the consumer below collects it, and the
    // hover effect also collects it.
    val triggerStateFlow = remember { MutableStateFlow(KoneCanvasTrigger) }
    val triggerProducer = remember {
        KoneCanvasTriggerProducer {
            triggerStateFlow.value = KoneCanvasTrigger
        }
    }
    // Collecting a StateFlow never completes, so onTrigger suspends for as long as its caller's
    // coroutine lives. It runs block once at once for the current value.
    val triggerConsumer = remember {
        object : KoneCanvasTriggerConsumer {
            override suspend fun onTrigger(block: suspend () -> Unit) {
                triggerStateFlow.collect { block() }
            }
        }
    }
    // Bridges the caller's own trigger consumer into this producer. Needed because
    // correctedCanvasData replaces that consumer with the local one.
    LaunchedEffect(canvasData) {
        val initialTriggerConsumer = canvasData.getOrNull(KoneCanvasTriggerConsumer.Key) ?: object : KoneCanvasTriggerConsumer {
            override suspend fun onTrigger(block: suspend () -> Unit) {}
        }
        initialTriggerConsumer.onTrigger { triggerProducer.onTrigger() }
    }

    // All reads go through the local flow. Writes go to zoomStateFlow, which is the caller's flow
    // when one is registered and the local flow otherwise.
    val zoomLocalStateFlow = remember { MutableStateFlow(1.0) }
    val zoomGlobalStateFlow = remember(canvasData) { canvasData.getOrNull(KoneCanvasZoomMutableStateFlowKey) }
    val zoomStateFlow = zoomGlobalStateFlow ?: zoomLocalStateFlow

    // Mirrors the caller's zoom into the local flow. When a global flow exists, a write reaches
    // getZoom only after this collector runs.
    LaunchedEffect(zoomGlobalStateFlow) {
        zoomGlobalStateFlow?.collect { zoomLocalStateFlow.value = it }
    }
    // Keyed on null, so it starts once and runs for the whole time this composable is in the
    // composition.
    LaunchedEffect(null) {
        zoomLocalStateFlow.collect { triggerProducer.onTrigger() }
    }

    // Offset follows the same local/global split as zoom. It starts at the map origin, so the
    // origin is shown at the canvas centre.
    val offsetLocalStateFlow = remember { MutableStateFlow(Point2(0.0, 0.0)) }
    val offsetGlobalStateFlow = remember(canvasData) { canvasData.getOrNull(KoneCanvasOffsetMutableStateFlowKey) }
    val offsetStateFlow = offsetGlobalStateFlow ?: offsetLocalStateFlow

    LaunchedEffect(offsetGlobalStateFlow) {
        offsetGlobalStateFlow?.collect { offsetLocalStateFlow.value = it }
    }
    LaunchedEffect(null) {
        offsetLocalStateFlow.collect { triggerProducer.onTrigger() }
    }

    val hoveringStateFlow = remember { MutableStateFlow(KoneCanvasHoverData.empty()) }
    LaunchedEffect(null) {
        hoveringStateFlow.collect { triggerProducer.onTrigger() }
    }

    val clickStateFlow = remember { MutableStateFlow(KoneCanvasClickData.empty()) }
    LaunchedEffect(null) {
        clickStateFlow.collect { triggerProducer.onTrigger() }
    }

    // Compose state rather than a flow; snapshotFlow turns its changes into trigger signals.
    var pointerPosition by remember { mutableStateOf<Point2<Double>?>(null) }
    LaunchedEffect(null) { snapshotFlow { pointerPosition }.collect { triggerProducer.onTrigger() } }

    val coroutineScope = rememberCoroutineScope()

    // Starts from the default builder and then copies in the controller's own registry, when there
    // is one, on top.
    val koneContextRegistry = remember(canvasController) {
        KoneContextRegistry.buildWithProvider { provider ->
            DefaultKoneContextRegistryBuilder(provider, this)

            canvasController.getOrNull(KoneContextRegistry.Key)?.let { setFrom(it) }
        }
    }
    // Supplies the Point2/Vector2 arithmetic (minus, div, plus) used by the pointer handlers,
    // resolved for Double.
    val euclideanSpace: EuclideanSpace2OverField<Double> = remember(koneContextRegistry) {
        koneContextRegistry[
            EuclideanSpace2OverField.Key<Double>(
                SuppliedType.Regular("kotlin.Double", listOf<SuppliedProjection>(), false)
            )
        ]
    }

    // Entries set after setFrom override those copied from canvasData. Lambda entries read the
    // current flow or state value at each lookup, not at build time.
    val correctedCanvasData = remember(canvasData) {
        KoneCanvasData.build {
            setFrom(canvasData)
            correspondsTo(KoneCanvasTriggerConsumer.Key, triggerConsumer)
            correspondsTo(KoneCanvasTriggerProducer.Key, triggerProducer)
            correspondsTo(KoneCanvasZoomKey) { getZoom(zoomLocalStateFlow) }
            correspondsTo(KoneCanvasOffsetKey) { getOffset(offsetLocalStateFlow) }
            correspondsTo(KoneCanvasHoverData.Key) { getHovering(hoveringStateFlow) }
            correspondsTo(KoneCanvasClickData.Key) { getClick(clickStateFlow) }
            correspondsTo(KoneCanvasPointerPositionKey) { pointerPosition }
            correspondsTo(KoneCanvasCoroutineScopeKey, coroutineScope)
        }
    }

    // With a hover controller, every emission of the trigger flow recomputes hover data into
    // hoveringStateFlow. Without one, hover data is reset to empty once.
    LaunchedEffect(canvasController) {
        canvasController.getOrNull(KoneCanvasHoverController.Key)?.let {
            triggerStateFlow.collect { _ ->
                it.hover(
                    data = correctedCanvasData,
                    dataConsumer = hoveringStateFlow,
                )
            }
        } ?: run { setHovering(hoveringStateFlow, KoneCanvasHoverData.empty()) }
    }
    // Passes each hover value, including the initial empty one, to the caller's consumer along
    // with the corrected data.
    LaunchedEffect(canvasData) {
        canvasData.getOrNull(KoneCanvasHoverConsumer.Key)?.let { mapHoverConsumer ->
            hoveringStateFlow.collect { mapHoverConsumer.onHover(it, correctedCanvasData) }
        }
    }
    // Keyed on null, so the drag handler keeps the euclideanSpace, flows and zoom it captured when
    // it first started.
    val modifiedModifier = Modifier
        .pointerInput(null) {
            // Drag subtracts (dx, −dy) / zoom from the offset. Example: at zoom 2, dragging 10 px
            // right lowers offset x by 5, so the content follows the pointer.
            detectDragGestures { _, dragAmount ->
                val ( dx, dy ) = dragAmount
                with(euclideanSpace) {
                    setOffset(offsetStateFlow, getOffset(offsetLocalStateFlow) - Vector2(dx.toDouble(), -dy.toDouble()) / getZoom(zoomLocalStateFlow))
                }
            }
        }
        .let {
            // Without a click controller the modifier passes through unchanged, and taps are not
            // detected at all.
            key(correctedCanvasData, canvasController) {
                val clickCtrl = canvasController.getOrNull(KoneCanvasClickController.Key)
                if (clickCtrl == null) it
                else {
                    val mapClickConsumer = correctedCanvasData.getOrNull(KoneCanvasClickConsumer.Key)
                    // Restarts tap detection when the click controller or the caller's click
                    // consumer changes.
                    it.pointerInput(clickCtrl, mapClickConsumer) {
                        detectTapGestures(
                            onTap = { coordinates ->
                                runCatching {
                                    with(euclideanSpace) {
                                        // Example: on a 200×100 canvas, a tap at (150, 20) gives
                                        // shift (−50, −30). With offset (0, 0) and zoom 2, the
                                        // position is (25, 15): right of and above the centre.
                                        val shift = Vector2(
                                            size.width.toDouble() / 2 - coordinates.x,
                                            coordinates.y - size.height.toDouble() / 2,
                                        )
                                        val position = getOffset(offsetLocalStateFlow) - shift / getZoom(zoomLocalStateFlow)
                                        // Set before the click controller runs, so a controller
                                        // reading KoneCanvasPointerPositionKey sees this tap's
                                        // position.
                                        pointerPosition = position
                                        setClick(
                                            clickStateFlow,
                                            clickCtrl.click(correctedCanvasData)
                                        )
                                        // Runs after setClick, so the consumer reads the new click
                                        // result through the data's click entry.
                                        mapClickConsumer?.onClick(correctedCanvasData)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    // Order of modifiers: drag and tap handlers first, then the pointer-tracking loop below, then
    // the caller's modifier.
    KoneComposeCanvas(
        modifier = modifiedModifier
            .pointerInput(canvasData) {
                // Read each time the handler starts; the handler restarts when canvasData changes.
                val coercionRange = canvasData.getOrNull(KoneCanvasZoomCoercionRange)
                awaitPointerEventScope {
                    // Handles every pointer event type: each one updates pointerPosition, and only
                    // scroll events also change zoom and offset.
                    while(true) {
                        val event = awaitPointerEvent()
                        // Uses the first pointer change only.
                        val position = event.changes.first().position
                        val shift = Vector2(
                            size.width.toDouble() / 2 - position.x,
                            position.y - size.height.toDouble() / 2,
                        )
                        with(euclideanSpace) {
                            val pointer = getOffset(offsetLocalStateFlow) - shift / getZoom(zoomLocalStateFlow)
                            pointerPosition = pointer
                            if (event.type == PointerEventType.Scroll) {
                                val scrollDelta = event.changes.first().scrollDelta
                                val scrollValue = scrollDelta.y.toDouble()
                                // Each scroll unit scales zoom by 1 - 0.2·dy, so dy = 1 gives ×0.8
                                // and dy = -1 gives ×1.2; from dy = 4 on the factor stays ×0.2, so
                                // zoom stays positive. The coercion range, when present, bounds the
                                // result.
                                var newZoom: Double = getZoom(zoomLocalStateFlow) * (1.0 - scrollValue * 0.2).coerceAtLeast(0.2)
                                coercionRange?.let {
                                    newZoom = newZoom.coerceIn(it)
                                }
                                // The new offset solves pointer = offset − shift / newZoom.
                                // Example: pointer (50, 30), shift (−50, −30), new zoom 1.2 gives
                                // offset (8.33, 5).
                                setZoom(zoomStateFlow, newZoom)
                                // Keeps the point under the cursor in place.
                                setOffset(offsetStateFlow, pointer + shift / newZoom)
                            }
                        }
                    }
                }
            }
            .then(modifier),
        canvasController = correctedCanvasController,
        canvasData = correctedCanvasData,
    )
}

/**
 * Getters always read the local flows. Setters write whichever flow they are given, which for zoom
 * and offset may be the caller's flow.
 */
private fun getZoom(zoomLocalStateFlow: MutableStateFlow<Double>) = zoomLocalStateFlow.value
private fun setZoom(zoomStateFlow: MutableStateFlow<Double>, value: Double) {
    zoomStateFlow.value = value
}

private fun getOffset(offsetLocalStateFlow: MutableStateFlow<Point2<Double>>) = offsetLocalStateFlow.value
private fun setOffset(offsetStateFlow: MutableStateFlow<Point2<Double>>, value: Point2<Double>) {
    offsetStateFlow.value = value
}

/**
 * Hover and click use only local flows, so their getters and setters act on the same flow.
 */
private fun getHovering(hoveringStateFlow: MutableStateFlow<KoneCanvasHoverData>): KoneCanvasHoverData =
    hoveringStateFlow.value
private fun setHovering(hoveringStateFlow: MutableStateFlow<KoneCanvasHoverData>, value: KoneCanvasHoverData) {
    hoveringStateFlow.value = value
}

private fun getClick(clickStateFlow: MutableStateFlow<KoneCanvasClickData>): KoneCanvasClickData =
    clickStateFlow.value
private fun setClick(clickStateFlow: MutableStateFlow<KoneCanvasClickData>, value: KoneCanvasClickData) {
    clickStateFlow.value = value
}
