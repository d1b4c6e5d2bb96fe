/*
 * Wraps a KoneULongArray as a serializable inline value type with no extra fields.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.collections.array.KoneULongArray
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class UBigLong(val magnitude: KoneULongArray) {
    /**
     * Delegates to the overload taking the argument 10.
     */
    override fun toString(): String = toString(10)

    public companion object {
        public val context: UBigLongContext get() = UBigLongContext
    }
}
