package dev.valdalin.kone.registry

/**
 * Gives the value registered under a key; a plain provider runs on every lookup.
 */
public fun interface RegisteredValueProvider<out V> {
    public fun get(): V

    public companion object
}

/**
 * A provider that runs [block] on its first lookup only and then keeps the result.
 */
public fun <V> RegisteredValueProvider.Companion.cached(block: () -> V): RegisteredValueProvider<V> {
    val value by lazy(block)
    return RegisteredValueProvider { value }
}
