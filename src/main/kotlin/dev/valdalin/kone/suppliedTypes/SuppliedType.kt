/*
 * Runtime descriptors of types. A descriptor names the classifier by its qualified name, lists the
 * projections of its type arguments, and tells whether the type is marked nullable. Equality is
 * structural, so descriptors built by suppliedTypeOf and by hand compare equal.
 */
package dev.valdalin.kone.suppliedTypes

import kotlin.reflect.KVariance

public sealed interface SuppliedType {
    /**
     * Prints as `name<out x, y>?`: the projections in angle brackets when there are any, then `?` when nullable.
     */
    public data class Regular(
        public val name: String,
        public val projections: List<SuppliedProjection>,
        public val isMarkedNullable: Boolean,
    ) : SuppliedType {
        override fun toString(): String =
            name + (if (projections.isEmpty()) "" else projections.joinToString(", ", "<", ">")) + (if (isMarkedNullable) "?" else "")
    }
}

public sealed interface SuppliedProjection {
    public data class Regular(public val variance: KVariance, public val type: SuppliedType) : SuppliedProjection {
        override fun toString(): String = when (variance) {
            KVariance.INVARIANT -> "$type"
            KVariance.IN -> "in $type"
            KVariance.OUT -> "out $type"
        }
    }
}
