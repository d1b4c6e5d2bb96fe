/*
 * Turns each pointer position update, including a null one, into a trigger; the position itself is
 * not passed to the producer.
 */
package dev.valdalin.kone.misc.canvas.compose

import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.misc.canvas.KoneCanvasTriggerProducer

import kotlinx.coroutines.flow.FlowCollector

private class PointerPositionCollector(
    private val triggerProducer: KoneCanvasTriggerProducer
) : FlowCollector<Point2<Double>?> {
    override suspend fun emit(value: Point2<Double>?) {
        triggerProducer.onTrigger()
    }
}
