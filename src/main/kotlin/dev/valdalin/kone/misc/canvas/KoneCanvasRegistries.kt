package dev.valdalin.kone.misc.canvas

import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.ProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.RegistryKey

/**
 * What the host hands a canvas to control it: its drawer, hover and click controllers, its context registry.
 */
public interface KoneCanvasController : OwnedProviderRegistry<KoneCanvasController> {
    public companion object {
        /**
         * A controller holding what [block] binds; a later binding of a key replaces an earlier one.
         */
        public fun build(block: MutableOwnedProviderRegistry.() -> Unit): KoneCanvasController =
            KoneCanvasControllerImpl(ProviderRegistry().apply(block).providers)
    }
}

private class KoneCanvasControllerImpl(override val providers: Map<RegistryKey<*>, RegisteredValueProvider<*>>) : KoneCanvasController

/**
 * The state a canvas shares with its drawers and consumers: offset, zoom, viewport, pointer, trigger and so on.
 */
public interface KoneCanvasData : OwnedProviderRegistry<KoneCanvasData> {
    /**
     * The canvas data, as a drawer registers it in a [KoneCanvasContextRegistry].
     */
    public data object Key : RegistryKey<OwnedProviderRegistry<KoneCanvasData>>

    public companion object {
        /**
         * Canvas data holding what [block] binds; a later binding of a key replaces an earlier one.
         */
        public fun build(block: MutableOwnedProviderRegistry.() -> Unit): KoneCanvasData =
            KoneCanvasDataImpl(ProviderRegistry().apply(block).providers)
    }
}

private class KoneCanvasDataImpl(override val providers: Map<RegistryKey<*>, RegisteredValueProvider<*>>) : KoneCanvasData

/**
 * What the shapes draw through during one draw: the backend (a Compose stack) and the canvas data.
 */
public interface KoneCanvasContextRegistry : OwnedProviderRegistry<KoneCanvasContextRegistry> {
    public companion object {
        public fun build(block: MutableOwnedProviderRegistry.() -> Unit): KoneCanvasContextRegistry =
            KoneCanvasContextRegistryImpl(ProviderRegistry().apply(block).providers)
    }
}

private class KoneCanvasContextRegistryImpl(override val providers: Map<RegistryKey<*>, RegisteredValueProvider<*>>) : KoneCanvasContextRegistry
