package dev.valdalin.kone.misc.canvas

import dev.valdalin.kone.registry.RegistryKey

/**
 * The value that requests a redraw. It is unequal to everything, itself included, so a state or a state flow that is
 * set to it again emits again.
 */
public object KoneCanvasTrigger {
    override fun equals(other: Any?): Boolean = false
    override fun hashCode(): Int = 0
}

/**
 * Runs a block on every trigger; [onTrigger] suspends for as long as it listens.
 */
public interface KoneCanvasTriggerConsumer {
    public suspend fun onTrigger(block: suspend () -> Unit)

    public data object Key : RegistryKey<KoneCanvasTriggerConsumer>
}

/**
 * Requests one redraw.
 */
public fun interface KoneCanvasTriggerProducer {
    public fun onTrigger()

    public data object Key : RegistryKey<KoneCanvasTriggerProducer>
}
