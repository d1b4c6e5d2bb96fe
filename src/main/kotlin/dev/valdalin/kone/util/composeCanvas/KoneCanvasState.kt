package dev.valdalin.kone.util.composeCanvas

import dev.valdalin.kone.computationalGeometry.default2.Point2

/**
 * The view of a canvas: the world point at the centre is [offset] and [zoom] is world units per pixel, so a pixel
 * vector u from the centre, y upwards, shows the world point offset + zoom · u.
 */
public data class KoneCanvasState(
    public val offset: Point2<Float> = Point2(0f, 0f),
    public val zoom: Float = 1f,
)
