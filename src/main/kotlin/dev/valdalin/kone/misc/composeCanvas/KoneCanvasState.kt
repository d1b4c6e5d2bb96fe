package dev.valdalin.kone.misc.composeCanvas

import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.computationalGeometry.angles.Angle
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField
import dev.valdalin.kone.computationalGeometry.default2.Point2

/**
 * The view of a canvas: the world point at the centre is [offset], [zoom] is world units per pixel, and the world is
 * seen turned by [rotation]. A pixel vector u from the centre, y upwards, shows the world point
 * offset + zoom · R(−rotation) u.
 */
public data class KoneCanvasState(
    public val offset: Point2<Double>,
    public val zoom: Double,
    public val rotation: Angle,
)

/**
 * The plane the pointer input computes the state in.
 */
public val koneCanvasEuclideanSpace: EuclideanSpace2OverField<Double> = EuclideanSpace2OverField(DoubleContext)
