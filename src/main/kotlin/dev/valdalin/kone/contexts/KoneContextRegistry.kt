package dev.valdalin.kone.contexts

import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.ProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.RegistryKey

/**
 * An immutable registry of contexts, from which library functions obtain the structures they depend on.
 */
public interface KoneContextRegistry : OwnedProviderRegistry<KoneContextRegistry> {
    /**
     * Gives the registry; inside [buildWithProvider] it is the registry being built, available once it is built.
     */
    public fun interface Provider {
        public fun get(): KoneContextRegistry

        public val koneContextRegistry: KoneContextRegistry get() = get()
    }

    public data object Key : RegistryKey<KoneContextRegistry>

    public companion object {
        /**
         * Builds a registry with [block]. Providers that [block] registers may call `provider.get()` when they run,
         * which is after the registry is built, to resolve their own dependencies from it.
         */
        public fun buildWithProvider(block: KoneContextRegistryBuilder.(provider: Provider) -> Unit): KoneContextRegistry {
            var built: KoneContextRegistry? = null
            val builder = KoneContextRegistryBuilderImpl()
            builder.block { built ?: error("The context registry is used before it is built") }
            return KoneContextRegistryImpl(LinkedHashMap(builder.providers)).also { built = it }
        }
    }
}

public interface KoneContextRegistryBuilder : MutableOwnedProviderRegistry

private class KoneContextRegistryBuilderImpl : ProviderRegistry(), KoneContextRegistryBuilder

private class KoneContextRegistryImpl(
    override val providers: Map<RegistryKey<*>, RegisteredValueProvider<*>>,
) : KoneContextRegistry
