/*
 * Supplies the Compose Multiplatform path backend. pathContext reads the draw stack, the Euclidean
 * plane, the offset and the zoom from the registries, and returns a context that hands its
 * path-building calls to a KoneCanvasComposeMultiplatformPathContext. Its commit then turns the
 * shared PathBuilder's nodes into a Path and draws it on the stack's DrawScope. Call pathContext
 * first, and call commit once the path has been built.
 */
package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.toPath

import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField
import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneCanvasData
import dev.valdalin.kone.misc.canvas.KoneCanvasOffsetKey
import dev.valdalin.kone.misc.canvas.KoneCanvasZoomKey
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.misc.canvas.common.KoneCanvasPath
import dev.valdalin.kone.misc.canvas.common.KoneCanvasPathContext
import dev.valdalin.kone.misc.canvas.defaultKoneContextRegistry
import dev.valdalin.kone.registry.getOrNull
import dev.valdalin.kone.suppliedTypes.SuppliedType

public object KoneCanvasComposeMultiplatformPath : KoneCanvasPath {
    
    override fun pathContext(
        controller: KoneCanvasController,
        context: KoneCanvasContextRegistry
    ): KoneCanvasPath.Context {
        // With no stack in the registry there is no DrawScope to paint on, so the idle context is
        // returned and nothing further is read.
        val stack = context.getOrNull(KoneCanvasComposeMultiplatformStack.Key) ?: return KoneCanvasPath.Context.IDLE
        // The controller's Euclidean plane over Double, or the default registry's one
        val euclideanSpace: EuclideanSpace2OverField<Double> =
            controller.getOrNull(KoneContextRegistry.Key)
                ?.getOrNull(EuclideanSpace2OverField.Key(SuppliedType.Regular("kotlin.Double", listOf(), false)))
            ?: defaultKoneContextRegistry[EuclideanSpace2OverField.Key(SuppliedType.Regular("kotlin.Double", listOf(), false))]
        val canvasData = context.getOrNull(KoneCanvasData.Key)
        // If the canvas data or either key is missing, the offset falls back to (0.0, 0.0) and the
        // zoom to 1.0, and both are handed to the path context.
        val shift: Point2<Double> = canvasData?.getOrNull(KoneCanvasOffsetKey) ?: Point2(0.0, 0.0)
        val zoom: Double = canvasData?.getOrNull(KoneCanvasZoomKey) ?: 1.0
        // The same builder goes to the delegate and to the path context, so commit sees every node
        // the path context added.
        val pathBuilder = PathBuilder()
        return PathContextDelegate(
            stack = stack,
            pathBuilder = pathBuilder,
            KoneCanvasComposeMultiplatformPathContext(pathBuilder, euclideanSpace, shift, zoom)
        )
    }
    
    /**
     * Sends every path-building call to the given path context by delegation and adds only commit.
     */
    private class PathContextDelegate(
        private val stack: KoneCanvasComposeMultiplatformStack,
        private val pathBuilder: PathBuilder,
        koneCanvasPathContext: KoneCanvasPathContext
    ): KoneCanvasPathContext by koneCanvasPathContext, KoneCanvasPath.Context {
        override fun commit(fillColor: KoneColor?, strokeColor: KoneColor?, strokeWidth: Double) {
            // The path is converted once and reused for both the fill pass and the stroke pass.
            val path = pathBuilder.nodes.toPath()
            // Fill is drawn before stroke, so the outline lies on top. A null color skips its
            // pass, and when both are null nothing is drawn.
            fillColor?.let {
                stack.drawScope.drawPath(path, color = fillColor.composeMultiplatform, style = Fill)
            }
            strokeColor?.let {
                // The stroke width is narrowed to Float for Compose's Stroke style.
                stack.drawScope.drawPath(path, color = strokeColor.composeMultiplatform, style = Stroke(strokeWidth.toFloat()))
            }
        }
    }
    
}
