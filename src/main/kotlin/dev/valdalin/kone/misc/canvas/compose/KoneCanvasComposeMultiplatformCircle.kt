/*
 * Provides the Compose Multiplatform circle drawer: the registry-receiver call wraps its receiver
 * in a KoneCanvasComposeMultiplatformContext and forwards all other drawing arguments unchanged to
 * the circle overload that takes that context.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor
import dev.valdalin.kone.misc.canvas.common.KoneCanvasCircle
import dev.valdalin.kone.multidimensionalCollections.MDList1

public object KoneCanvasComposeMultiplatformCircle : KoneCanvasCircle {

    override fun KoneCanvasContextRegistry.circle(
        controller: KoneCanvasController,
        center: MDList1<Double>,
        radius: Double,
        strokeColor: KoneColor?,
        strokeWidth: Double,
        fillColor: KoneColor?,
    ) {
        // Here this is the receiver registry, so each call wraps the same registry; the extra
        // context argument selects the context-taking overload rather than recursing.
        circle(
            controller = controller,
            context = KoneCanvasComposeMultiplatformContext(this),
            center = center,
            radius = radius,
            strokeColor = strokeColor,
            strokeWidth = strokeWidth,
            fillColor = fillColor,
        )
    }

}
