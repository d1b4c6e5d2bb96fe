package dev.valdalin.kone.misc.canvas

import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.computationalGeometry.default2.Vector2
import dev.valdalin.kone.registry.RegistryKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** The world point at the centre of the canvas. */
public data object KoneCanvasOffsetKey : RegistryKey<Point2<Double>>

/** Pixels per world unit. */
public data object KoneCanvasZoomKey : RegistryKey<Double>

/** A flow that, when the host supplies it, receives the offset changes and sets the offset. */
public data object KoneCanvasOffsetMutableStateFlowKey : RegistryKey<MutableStateFlow<Point2<Double>>>

/** A flow that, when the host supplies it, receives the zoom changes and sets the zoom. */
public data object KoneCanvasZoomMutableStateFlowKey : RegistryKey<MutableStateFlow<Double>>

/** The canvas size in pixels at the latest draw. */
public data object KoneCanvasViewportKey : RegistryKey<Vector2<Double>>

public data object KoneCanvasViewportMutableStateFlowKey : RegistryKey<MutableStateFlow<Vector2<Double>>>

/** The world point under the pointer, or null before the pointer has been seen. */
public data object KoneCanvasPointerPositionKey : RegistryKey<Point2<Double>?>

/** The coroutine scope of the canvas. */
public data object KoneCanvasCoroutineScopeKey : RegistryKey<CoroutineScope>

/** The range the wheel keeps the zoom in. */
public data object KoneCanvasZoomCoercionRange : RegistryKey<ClosedFloatingPointRange<Double>>
