package dev.valdalin.kone.misc.canvas.common

import dev.valdalin.kone.computationalGeometry.default2.Point2

/**
 * Collects a path in world coordinates.
 */
public interface KoneCanvasPathContext {
    public fun moveTo(point: Point2<Double>)
    public fun lineTo(point: Point2<Double>)
    public fun close()
}
