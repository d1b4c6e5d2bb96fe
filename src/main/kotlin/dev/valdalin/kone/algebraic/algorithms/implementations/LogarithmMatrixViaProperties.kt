/*
 * Builds logarithm computers for matrices wrapped in MatrixWithProperties by passing a fallback
 * computer to LogarithmComputerViaProperties. The fallback comes either directly or from a block
 * run with LogarithmComputer.Companion as receiver. The setViaProperties forms bind a key for the
 * supplied type MatrixWithProperties<Number, Matrix> in the contextual
 * MutableOwnedProviderRegistry to a cached provider built from viaProperties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Returns a new LogarithmComputerViaProperties on every call, so each call gives a separate
 * instance.
 */
@Suppliable
public fun <
        @Supply Number : Any,
        @Supply Matrix : MDList2<Number>
> LogarithmComputer.Companion.viaProperties(
    fallbackLogarithmMatrixComputer: LogarithmComputer<MatrixWithProperties<Number, Matrix>>
): LogarithmComputer<MatrixWithProperties<Number, Matrix>> = LogarithmComputerViaProperties(fallbackLogarithmMatrixComputer)

/**
 * The block runs right away, once per call, and its result goes to the direct overload.
 */
@Suppliable
public fun <
        @Supply Number : Any,
        @Supply Matrix : MDList2<Number>
> LogarithmComputer.Companion.viaProperties(
    block: LogarithmComputer.Companion.() -> LogarithmComputer<MatrixWithProperties<Number, Matrix>>
): LogarithmComputer<MatrixWithProperties<Number, Matrix>> = viaProperties(block())

// Registers a lazily created and cached computer for MatrixWithProperties<Number, Matrix>.
context(_: MutableOwnedProviderRegistry)
@Suppliable
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<Number>
> LogarithmComputer.Companion.setViaProperties(
    fallbackLogarithmMatrixComputer: LogarithmComputer<MatrixWithProperties<Number, Matrix>>
) {
    // The key comes from the supplied type, so each Number and Matrix pair gets its own entry. The
    // same fallback instance is captured by the provider.
    LogarithmComputer.Key<MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()).correspondsTo(
        RegisteredValueProvider.cached { viaProperties(fallbackLogarithmMatrixComputer) }
    )
}

// The fallback computer is built by the block only when the provider is first used.
context(_: MutableOwnedProviderRegistry)
@Suppliable
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<Number>
> LogarithmComputer.Companion.setViaProperties(
    noinline block: LogarithmComputer.Companion.() -> LogarithmComputer<MatrixWithProperties<Number, Matrix>>
) {
    // block() is called inside the provider lambda, not when this function registers the key.
    LogarithmComputer.Key<MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()).correspondsTo(
        RegisteredValueProvider.cached { viaProperties(block()) }
    )
}
