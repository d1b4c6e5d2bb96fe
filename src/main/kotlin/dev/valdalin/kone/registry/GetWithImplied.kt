package dev.valdalin.kone.registry

/**
 * The function form of [withImplied].
 */
public fun <V> getWithImplied(key: RegistryKey<V>): KeyWithImplied<V> = key.withImplied
