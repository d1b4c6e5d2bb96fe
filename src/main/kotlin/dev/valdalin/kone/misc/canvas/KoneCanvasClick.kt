package dev.valdalin.kone.misc.canvas

import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.RegistryKey

/**
 * Works out what a click at the pointer (at [KoneCanvasPointerPositionKey]) means.
 */
public fun interface KoneCanvasClickController {
    public fun click(data: OwnedProviderRegistry<KoneCanvasData>): KoneCanvasClickData

    public data object Key : RegistryKey<KoneCanvasClickController>
}

/**
 * Called after each click, once the click data (at [KoneCanvasClickData.Key]) is updated.
 */
public fun interface KoneCanvasClickConsumer {
    public fun onClick(data: OwnedProviderRegistry<KoneCanvasData>)

    public data object Key : RegistryKey<KoneCanvasClickConsumer>
}

/**
 * What a click controller made of a click; the host defines its content.
 */
public interface KoneCanvasClickData {
    public data object Key : RegistryKey<KoneCanvasClickData>

    public companion object
}

private data object EmptyKoneCanvasClickData : KoneCanvasClickData

/**
 * No click.
 */
public fun KoneCanvasClickData.Companion.empty(): KoneCanvasClickData = EmptyKoneCanvasClickData
