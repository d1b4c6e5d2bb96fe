/*
 * Runs the given suspending block once per collected trigger, ignoring the trigger value, even
 * null.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.misc.canvas.KoneCanvasTrigger

import kotlinx.coroutines.flow.FlowCollector

internal class TriggerBlockCollector(
    private val block: suspend () -> Unit
) : FlowCollector<KoneCanvasTrigger?> {
    override suspend fun emit(value: KoneCanvasTrigger?) {
        block()
    }
}
