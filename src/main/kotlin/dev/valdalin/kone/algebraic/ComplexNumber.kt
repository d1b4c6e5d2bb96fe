package dev.valdalin.kone.algebraic

import kotlinx.serialization.Serializable

/**
 * Raw representation of a complex number with real part [realPart] and imaginary part [imaginaryPart].
 */
@Serializable
public data class ComplexNumber<out Number>(
    public val realPart: Number,
    public val imaginaryPart: Number,
)
