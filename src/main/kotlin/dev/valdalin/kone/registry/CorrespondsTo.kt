/*
 * Binding keys to values. A plain value is bound as a constant provider; a provider is kept as it is and runs on
 * every lookup (wrap it with RegisteredValueProvider.cached to run it once).
 */
package dev.valdalin.kone.registry

/**
 * A key to be bound together with its implied keys, transitively. With [usingFirst] an implied key that is already
 * bound keeps its binding.
 */
public class KeyWithImplied<out V> internal constructor(
    internal val key: RegistryKey<V>,
    internal val usingFirst: Boolean,
)

/**
 * Binds the key, and its implied keys transitively, overwriting earlier bindings.
 */
public val <V> RegistryKey<V>.withImplied: KeyWithImplied<V> get() = KeyWithImplied(this, usingFirst = false)

/**
 * Binds the key, and its implied keys transitively; an implied key that is already bound keeps its binding.
 */
public val <V> RegistryKey<V>.withImpliedUsingFirst: KeyWithImplied<V> get() = KeyWithImplied(this, usingFirst = true)

private fun MutableOwnedProviderRegistry.bind(keyWithImplied: KeyWithImplied<*>, provider: RegisteredValueProvider<*>) {
    set(keyWithImplied.key, provider)
    bindImplied(keyWithImplied.key, provider, keyWithImplied.usingFirst)
}

private fun MutableOwnedProviderRegistry.bindImplied(key: RegistryKey<*>, provider: RegisteredValueProvider<*>, usingFirst: Boolean) {
    for ((impliedKey, transform) in key.impliedKeys.implications) {
        val impliedProvider = RegisteredValueProvider { transform(provider.get()) }
        if (!usingFirst || impliedKey !in this) set(impliedKey, impliedProvider)
        bindImplied(impliedKey, impliedProvider, usingFirst)
    }
}

context(registry: MutableOwnedProviderRegistry)
public infix fun <V> RegistryKey<V>.correspondsTo(provider: RegisteredValueProvider<V>) {
    registry.set(this, provider)
}

context(registry: MutableOwnedProviderRegistry)
public infix fun <V> RegistryKey<V>.correspondsTo(value: V) {
    registry.set(this) { value }
}

context(registry: MutableOwnedProviderRegistry)
public infix fun <V> KeyWithImplied<V>.correspondsTo(provider: RegisteredValueProvider<V>) {
    registry.bind(this, provider)
}

context(registry: MutableOwnedProviderRegistry)
public infix fun <V> KeyWithImplied<V>.correspondsTo(value: V) {
    registry.bind(this, RegisteredValueProvider { value })
}

@JvmName("correspondsToProviderOf")
public fun <K : RegistryKey<*>, V> MutableOwnedProviderRegistry.correspondsTo(key: K, value: RegisteredValueProvider<V>) {
    @Suppress("UNCHECKED_CAST")
    set(key as RegistryKey<V>, value)
}

@JvmName("correspondsToValueOf")
public fun <V> MutableOwnedProviderRegistry.correspondsTo(key: RegistryKey<V>, value: V) {
    set(key) { value }
}

@JvmName("correspondsToValueWithImpliedOf")
public fun <V> MutableOwnedProviderRegistry.correspondsTo(key: KeyWithImplied<V>, value: V) {
    bind(key, RegisteredValueProvider { value })
}
