package dev.valdalin.kone.maybe

/**
 * An optional value that can hold null as a present value.
 */
public sealed interface Maybe<out T>

public data class Some<out T>(public val value: T) : Maybe<T>

public data object None : Maybe<Nothing>
