/*
 * Builds is-zero checkers for matrices wrapped with properties by handing a fallback checker to
 * IsZeroMatrixCheckerViaProperties, and registers them in a registry. The block overloads obtain
 * the fallback by running their lambda with the checker companion as receiver. The set variants
 * bind a cached provider under a Key typed by Number and the wrapped matrix type.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixChecker
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * By variance, the fallback may accept any supertype of the wrapped matrix and report a subtype of
 * Number.
 */
public fun <Number, Matrix : MDList2<out Number>> IsZeroMatrixChecker.Companion.viaProperties(
    fallbackIsZeroMatrixChecker: IsZeroMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
): IsZeroMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> =
    IsZeroMatrixCheckerViaProperties(fallbackIsZeroMatrixChecker)

/**
 * The block runs at once, when this function is called.
 */
public fun <Number, Matrix : MDList2<out Number>> IsZeroMatrixChecker.Companion.viaProperties(
    block: IsZeroMatrixChecker.Companion.() -> IsZeroMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
): IsZeroMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> =
    viaProperties(block())

// Registers a lazily created checker for matrices with properties in the owning registry.
context(_: MutableOwnedProviderRegistry)
/**
 * Number must be non-null here, unlike in viaProperties, because it types the registry Key.
 */
@Suppliable
public inline fun <@Supply reified Number: Any, @Supply reified Matrix: MDList2<out Number>> IsZeroMatrixChecker.Companion.setViaProperties(
    fallbackIsZeroMatrixChecker: IsZeroMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
): Unit = IsZeroMatrixChecker.Key<Number, MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()).correspondsTo(
    RegisteredValueProvider.cached { viaProperties(fallbackIsZeroMatrixChecker) }
)

/**
 * The block is deferred into the cached provider, so it runs only when that provider is evaluated.
 */
context(_: MutableOwnedProviderRegistry)
@Suppliable
public inline fun <@Supply reified Number: Any, @Supply reified Matrix: MDList2<out Number>> IsZeroMatrixChecker.Companion.setViaProperties(
    noinline block: IsZeroMatrixChecker.Companion.() -> IsZeroMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
): Unit = IsZeroMatrixChecker.Key<Number, MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()).correspondsTo(
    RegisteredValueProvider.cached { viaProperties(block()) }
)
