/*
 * Builds exponent computers for MatrixWithProperties values by wrapping a fallback computer in
 * ExponentComputerViaProperties, and registers them in a provider registry. The lambda overloads
 * build the fallback against ExponentComputer.Companion. viaProperties runs that lambda at once,
 * while setViaProperties runs it only inside the registered provider.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.ExponentComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Wraps the fallback, which must handle the same MatrixWithProperties type as the returned
 * computer.
 */
@Suppliable
public fun <
        @Supply Number : Any,
        @Supply Matrix : MDList2<Number>
> ExponentComputer.Companion.viaProperties(
    fallbackExponentMatrixComputer: ExponentComputer<MatrixWithProperties<Number, Matrix>>
): ExponentComputer<MatrixWithProperties<Number, Matrix>> =
    ExponentComputerViaProperties(fallbackExponentMatrixComputer)

/**
 * Runs block right away, with the companion as receiver, then wraps its result as the direct
 * overload does.
 */
@Suppliable
public fun <
        @Supply Number : Any,
        @Supply Matrix : MDList2<Number>
> ExponentComputer.Companion.viaProperties(
    block: ExponentComputer.Companion.() -> ExponentComputer<MatrixWithProperties<Number, Matrix>>
): ExponentComputer<MatrixWithProperties<Number, Matrix>> =
    viaProperties(block())

// Registers a cached provider of the property-based exponent computer under the key of MatrixWithProperties<Number, Matrix>.
@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<Number>
> ExponentComputer.Companion.setViaProperties(
    fallbackExponentMatrixComputer: ExponentComputer<MatrixWithProperties<Number, Matrix>>
) {
    // The computer is built inside the lambda given to RegisteredValueProvider.cached, not during
    // this call.
    ExponentComputer.Key<MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()) correspondsTo RegisteredValueProvider.cached {
        viaProperties(fallbackExponentMatrixComputer)
    }
}

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<Number>
> ExponentComputer.Companion.setViaProperties(
    noinline block: ExponentComputer.Companion.() -> ExponentComputer<MatrixWithProperties<Number, Matrix>>
) {
    ExponentComputer.Key<MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()) correspondsTo RegisteredValueProvider.cached {
        // Unlike in viaProperties, block runs only when the provider lambda runs, not during
        // registration.
        viaProperties(block())
    }
}
