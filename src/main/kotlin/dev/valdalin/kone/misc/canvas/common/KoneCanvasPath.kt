package dev.valdalin.kone.misc.canvas.common

import dev.valdalin.kone.computationalGeometry.default2.Point2
import dev.valdalin.kone.misc.canvas.KoneCanvasContextRegistry
import dev.valdalin.kone.misc.canvas.KoneCanvasController
import dev.valdalin.kone.misc.canvas.KoneColor

/**
 * Gives a path context that draws into the backend of a context registry.
 */
public interface KoneCanvasPath {
    public fun pathContext(controller: KoneCanvasController, context: KoneCanvasContextRegistry): Context

    public interface Context : KoneCanvasPathContext {
        /**
         * Fills the collected path, then strokes it; a null colour skips its pass.
         */
        public fun commit(fillColor: KoneColor?, strokeColor: KoneColor?, strokeWidth: Double)

        /**
         * A context that draws nothing.
         */
        public data object IDLE : Context {
            override fun moveTo(point: Point2<Double>) {}
            override fun lineTo(point: Point2<Double>) {}
            override fun close() {}
            override fun commit(fillColor: KoneColor?, strokeColor: KoneColor?, strokeWidth: Double) {}
        }
    }
}
