/*
 * Holds the DrawScope that canvas drawing paints on, together with a mutable list of sizes. Key
 * stores and finds it in a registry, as the path backend does before it draws.
 */
package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

import dev.valdalin.kone.collections.list.KoneMutableList
import dev.valdalin.kone.registry.RegistryKey

public data class KoneCanvasComposeMultiplatformStack(
    public val drawScope: DrawScope,
    public val sizes: KoneMutableList<Size>
) {
    public companion object
    
    public data object Key: RegistryKey<KoneCanvasComposeMultiplatformStack> {
        /**
         * Gives the key the class's fully qualified name as its text.
         */
        override fun toString(): String = "dev.valdalin.kone.misc.canvas.compose.KoneCanvasComposeMultiplatformStack"
    }
}
