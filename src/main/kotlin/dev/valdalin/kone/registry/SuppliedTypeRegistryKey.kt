package dev.valdalin.kone.registry

import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.suppliedTypesStorageDelegate

/**
 * A key whose identity is its class and its supplied type arguments: keys of the same class with equal
 * [suppliedTypesStorage] are equal.
 */
public abstract class SuppliedTypeRegistryKey<out V> : RegistryKey<V>, SuppliableClass {
    override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()

    override fun equals(other: Any?): Boolean =
        other is SuppliedTypeRegistryKey<*> && other::class == this::class && other.suppliedTypesStorage == suppliedTypesStorage

    override fun hashCode(): Int = this::class.hashCode() * 31 + suppliedTypesStorage.hashCode()

    /**
     * The key's qualified name followed by its own supplied type arguments.
     */
    override fun toString(): String =
        "${this::class.qualifiedName}<${suppliedTypesStorage[this::class.qualifiedName]?.joinToString(", ")}>"
}
