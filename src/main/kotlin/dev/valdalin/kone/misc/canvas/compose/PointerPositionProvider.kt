/*
 * Exposes a Compose mutable pointer position as a function that reads its current, possibly null,
 * value on each call.
 */
package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.runtime.MutableState

import dev.valdalin.kone.computationalGeometry.default2.Point2

private class PointerPositionProvider(
    private val pointerPosition: MutableState<Point2<Double>?>
) : () -> Point2<Double>? {
    override fun invoke(): Point2<Double>? = pointerPosition.value
}
