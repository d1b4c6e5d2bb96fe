/*
 * Inline wrapper that gives a KoneCanvasContextRegistry a distinct Compose Multiplatform context
 * type.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry

@JvmInline
public value class KoneCanvasComposeMultiplatformContext(
    public val contextRegistry: KoneCanvasContextRegistry
) {
    public companion object
}
