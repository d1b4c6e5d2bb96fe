/*
 * Converts a KoneColor into a Compose Color, narrowing each Double component to Float.
 */
package dev.valdalin.kone.misc.canvas.compose

import androidx.compose.ui.graphics.Color

import dev.valdalin.kone.misc.canvas.KoneColor

public val KoneColor.composeMultiplatform: Color
    get() = Color(red.toFloat(), green.toFloat(), blue.toFloat(), alpha.toFloat())
