package dev.valdalin.kone.registry

/**
 * How a key takes part in a registry. Keys use the default one.
 */
public interface RegistryKeyContext {
    public companion object Default : RegistryKeyContext
}

/**
 * Identifies one entry of a provider registry; [V] is the type of the value stored under it. Keys are compared by
 * equality, so a key built anew at lookup time finds the entry.
 */
public interface RegistryKey<out V> {
    /**
     * The keys that are bound together with this one when it is bound through [withImplied] or
     * [withImpliedUsingFirst].
     */
    public val impliedKeys: ImpliedKeysRegistry<@UnsafeVariance V> get() = ImpliedKeysRegistry {}
    public val context: RegistryKeyContext get() = RegistryKeyContext.Default
}

/**
 * The keys implied by a key, each with the transformation of the bound value into the implied key's value.
 */
public class ImpliedKeysRegistry<V>(block: ImpliedKeysRegistry<V>.() -> Unit) {
    internal val implications: MutableList<Pair<RegistryKey<*>, (V) -> Any?>> = mutableListOf()

    init {
        block()
    }

    public fun <W> implies(key: RegistryKey<W>, transform: (V) -> W) {
        implications += key to transform
    }

    /**
     * The same value is bound under [key], which names a supertype of [V].
     */
    public fun impliesSame(key: RegistryKey<Any?>) {
        implies(key) { it }
    }
}
