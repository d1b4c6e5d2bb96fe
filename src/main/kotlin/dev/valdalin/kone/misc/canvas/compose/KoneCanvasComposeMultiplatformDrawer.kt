package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

import dev.valdalin.kone.collections.list.implementations.KoneArrayFixedCapacityList
import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasData
import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.RegistryKey
import dev.valdalin.kone.registry.correspondsTo

/**
 * Draws a whole frame of a canvas into the draw scope; [data] carries zoom, offset, viewport and the rest.
 */
public interface KoneCanvasComposeMultiplatformDrawer {
    public fun DrawScope.draw(data: OwnedProviderRegistry<KoneCanvasData>)

    public data object Key : RegistryKey<KoneCanvasComposeMultiplatformDrawer>

    public companion object
}

/**
 * A drawer that moves the origin to the centre of the canvas with y upwards, and runs [drawing] on a context
 * registry holding the Compose stack and the canvas data, so the shapes called there draw into this frame.
 */
public fun KoneCanvasComposeMultiplatformDrawer.Companion.scene(
    drawing: KoneCanvasContextRegistry.() -> Unit,
): KoneCanvasComposeMultiplatformDrawer = TransformingDrawer(
    object : KoneCanvasComposeMultiplatformDrawer {
        override fun DrawScope.draw(data: OwnedProviderRegistry<KoneCanvasData>) {
            val sizes = KoneArrayFixedCapacityList<Size>(1u).apply { add(this@draw.size) }
            KoneCanvasContextRegistry.build {
                KoneCanvasComposeMultiplatformStack.Key correspondsTo KoneCanvasComposeMultiplatformStack(this@draw, sizes)
                KoneCanvasData.Key correspondsTo data
            }.drawing()
        }
    }
)
