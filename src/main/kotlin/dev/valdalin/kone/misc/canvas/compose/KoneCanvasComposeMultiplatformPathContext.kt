package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.ui.graphics.vector.PathBuilder

import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.misc.canvas.common.KoneCanvasPathContext

/**
 * Writes the path into [pathBuilder] in canvas coordinates: a world point p goes to (p − [shift]) · [zoom], relative
 * to the centre of the canvas with y upwards.
 */
public class KoneCanvasComposeMultiplatformPathContext(
    private val pathBuilder: PathBuilder,
    private val euclideanSpace: EuclideanSpace2OverField<Double>,
    private val shift: Point2<Double>,
    private val zoom: Double,
) : KoneCanvasPathContext {
    private fun toCanvas(point: Point2<Double>) = with(euclideanSpace) { (point - shift) * zoom }

    override fun moveTo(point: Point2<Double>) {
        toCanvas(point).let { pathBuilder.moveTo(it.x.toFloat(), it.y.toFloat()) }
    }

    override fun lineTo(point: Point2<Double>) {
        toCanvas(point).let { pathBuilder.lineTo(it.x.toFloat(), it.y.toFloat()) }
    }

    override fun close() {
        pathBuilder.close()
    }
}
