/*
 * Stores a rational number as a signed numerator over an unsigned denominator. Only code in the
 * same module can call the constructor.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.invoke
import kotlinx.serialization.Serializable

@ConsistentCopyVisibility
@Serializable
public data class BigLongRational internal constructor(
    public val numerator: BigLong,
    public val denominator: UBigLong,
) {
    public companion object {
        public val context: BigLongRationalContext get() = BigLongRationalContext
    }
    
    /**
     * A denominator of one prints as the bare numerator, so 3/1 prints as 3.
     */
    override fun toString(): String = UBigLong.context {
        if (denominator.isOne) numerator.toString()
        else "$numerator/$denominator"
    }
}
