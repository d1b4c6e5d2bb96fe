package dev.valdalin.kone.misc.canvas

import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.RegistryKey

import kotlinx.coroutines.flow.FlowCollector

/**
 * Works out what the pointer (at [KoneCanvasPointerPositionKey]) hovers over and emits it to the consumer.
 */
public interface KoneCanvasHoverController {
    public suspend fun hover(data: OwnedProviderRegistry<KoneCanvasData>, dataConsumer: FlowCollector<KoneCanvasHoverData>)

    public data object Key : RegistryKey<KoneCanvasHoverController>
}

/**
 * Receives each new hover result.
 */
public fun interface KoneCanvasHoverConsumer {
    public fun onHover(hoverData: KoneCanvasHoverData, data: OwnedProviderRegistry<KoneCanvasData>)

    public data object Key : RegistryKey<KoneCanvasHoverConsumer>
}

/**
 * What a hover controller found; the host defines its content.
 */
public interface KoneCanvasHoverData {
    public data object Key : RegistryKey<KoneCanvasHoverData>

    public companion object
}

private data object EmptyKoneCanvasHoverData : KoneCanvasHoverData

/**
 * Nothing hovered.
 */
public fun KoneCanvasHoverData.Companion.empty(): KoneCanvasHoverData = EmptyKoneCanvasHoverData
