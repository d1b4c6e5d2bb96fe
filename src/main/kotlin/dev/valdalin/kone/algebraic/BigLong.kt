/*
 * A signed big integer: a Sign and the magnitude as a UBigLong. The sign is Zero exactly when the
 * magnitude is zero, so equal values are equal data.
 */
package dev.valdalin.kone.algebraic

import kotlinx.serialization.Serializable

@ConsistentCopyVisibility
@Serializable
public data class BigLong internal constructor(
    public val sign: Sign,
    public val absoluteValue: UBigLong,
) {
    public companion object {
        public val context: BigLongContext get() = BigLongContext
    }

    override fun toString(): String = if (sign == Sign.Negative) "-$absoluteValue" else absoluteValue.toString()
}
