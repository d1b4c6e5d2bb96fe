/*
 * Turns each collected click into a trigger; the click data is ignored, so only the arrival of a
 * click reaches the producer.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasClickData
import dev.valdalin.kone.misc.canvas.KoneCanvasTriggerProducer

import kotlinx.coroutines.flow.FlowCollector

private class ClickTriggerCollector(
    private val triggerProducer: KoneCanvasTriggerProducer
) : FlowCollector<KoneCanvasClickData> {
    override suspend fun emit(value: KoneCanvasClickData) {
        triggerProducer.onTrigger()
    }
}
