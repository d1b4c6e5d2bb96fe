package dev.valdalin.kone.registry

import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError

/**
 * A map from keys to the providers of their values; a lookup runs the provider. [Owner] names what the registry
 * belongs to.
 */
public interface OwnedProviderRegistry<out Owner> {
    public val providers: Map<RegistryKey<*>, RegisteredValueProvider<*>>

    public operator fun contains(key: RegistryKey<*>): Boolean = key in providers

    /**
     * An absent key raises [KoneContextRequestError].
     */
    public operator fun <V> get(key: RegistryKey<V>): V =
        (provideOrNull(key) ?: throw KoneContextRequestError("Registry requested absent key $key")).get()
}

/**
 * A registry that is being filled. Binding a key that is already bound replaces the earlier binding.
 */
public interface MutableOwnedProviderRegistry : OwnedProviderRegistry<Any?> {
    public fun <V> set(key: RegistryKey<V>, provider: RegisteredValueProvider<V>)

    /**
     * Binds every entry of [other] here, replacing the bindings of equal keys.
     */
    public fun setFrom(other: OwnedProviderRegistry<*>) {
        for ((key, provider) in other.providers) set(key, provider)
    }
}

internal open class ProviderRegistry(
    override val providers: MutableMap<RegistryKey<*>, RegisteredValueProvider<*>> = LinkedHashMap(),
) : MutableOwnedProviderRegistry {
    override fun <V> set(key: RegistryKey<V>, provider: RegisteredValueProvider<V>) {
        providers[key] = provider
    }
}

/**
 * A copy of [registry] that later changes of [registry] do not reach.
 */
public fun <O> OwnedProviderRegistry(registry: OwnedProviderRegistry<O>): OwnedProviderRegistry<O> =
    object : OwnedProviderRegistry<O> {
        override val providers: Map<RegistryKey<*>, RegisteredValueProvider<*>> = LinkedHashMap(registry.providers)
    }

@Suppress("UNCHECKED_CAST")
public fun <V> OwnedProviderRegistry<*>.provideOrNull(key: RegistryKey<V>): RegisteredValueProvider<V>? =
    providers[key] as RegisteredValueProvider<V>?

public fun <V> OwnedProviderRegistry<*>.getOrNull(key: RegistryKey<V>): V? = provideOrNull(key)?.get()

public inline fun <V> OwnedProviderRegistry<*>.getOrElse(key: RegistryKey<V>, default: () -> V): V =
    if (key in this) this[key] else default()
