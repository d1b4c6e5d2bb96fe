/*
 * Reruns hover detection on every trigger from a flow: the hover controller reads the corrected
 * canvas data and is handed the shared hover state flow as the consumer of its result.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasData
import dev.valdalin.kone.misc.canvas.KoneCanvasHoverController
import dev.valdalin.kone.misc.canvas.KoneCanvasHoverData
import dev.valdalin.kone.misc.canvas.KoneCanvasTrigger
import dev.valdalin.kone.registry.OwnedProviderRegistry

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

private class HoverTriggerCollector(
    private val controller: KoneCanvasHoverController,
    private val correctedCanvasData: OwnedProviderRegistry<KoneCanvasData>,
    private val hoveringStateFlow: MutableStateFlow<KoneCanvasHoverData?>
) : FlowCollector<KoneCanvasTrigger> {
    /**
     * The trigger value itself is unused; each emission just repeats the hover computation.
     */
    override suspend fun emit(value: KoneCanvasTrigger) {
        controller.hover(data = correctedCanvasData, dataConsumer = hoveringStateFlow)
    }
}
