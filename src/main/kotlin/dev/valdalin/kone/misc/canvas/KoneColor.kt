package dev.valdalin.kone.misc.canvas

/**
 * A colour; each component is in 0.0..1.0.
 */
public data class KoneColor(
    public val red: Double,
    public val green: Double,
    public val blue: Double,
    public val alpha: Double = 1.0,
)
