/*
 * Consumes triggers by running a block for each value of a shared state flow.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasTrigger
import dev.valdalin.kone.misc.canvas.KoneCanvasTriggerConsumer

import kotlinx.coroutines.flow.MutableStateFlow

private class TriggerStateFlowConsumer(
    private val triggerStateFlow: MutableStateFlow<KoneCanvasTrigger?>
) : KoneCanvasTriggerConsumer {
    override suspend fun onTrigger(block: suspend () -> Unit) {
        // Suspends until cancelled, since state flow collection never ends; equal repeated values
        // and skipped fast updates do not rerun the block.
        triggerStateFlow.collect(
            collector = TriggerBlockCollector(block)
        )
    }
}
