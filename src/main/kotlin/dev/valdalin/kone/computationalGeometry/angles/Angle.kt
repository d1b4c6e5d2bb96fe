/*
 * Holds plane angles in radians, makes them from Float degrees, adds them and takes their cosine
 * and sine through kotlin.math.
 */
package dev.valdalin.kone.computationalGeometry.angles

import kotlin.math.PI

/**
 * A plane angle, counterclockwise.
 */
@JvmInline
public value class Angle(public val radians: Double)

/**
 * For example, 180f.degrees gives PI radians.
 */
public val Float.degrees: Angle get() = Angle(this * PI / 180)

public operator fun Angle.plus(other: Angle): Angle = Angle(radians + other.radians)

public fun cos(angle: Angle): Double = kotlin.math.cos(angle.radians)

public fun sin(angle: Angle): Double = kotlin.math.sin(angle.radians)
