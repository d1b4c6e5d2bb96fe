/*
 * A singleton registry key under which a Boolean value is stored; RegistryKey<Boolean> fixes that
 * value type.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.registry.RegistryKey

public data object IsZeroMatrixKey: RegistryKey<Boolean> {
    // Fully qualified name instead of the simple one a data object would print.
    override fun toString(): String = "dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixKey"
}
