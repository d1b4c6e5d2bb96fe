/*
 * Builds unit-matrix checkers that consult the properties stored with a MatrixWithProperties
 * before falling back to another checker, and registers such checkers in a registry. The
 * viaProperties overloads wrap either a given fallback checker or the one produced by a block
 * called with the IsUnitMatrixChecker companion as receiver. The setViaProperties overloads need a
 * MutableOwnedProviderRegistry in context. They bind the key for MatrixWithProperties of the
 * supplied Number and Matrix types to a cached provider, and that provider calls viaProperties to
 * build the checker.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixChecker
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Returns new [IsUnitMatrixChecker] that checks for every [MatrixWithProperties.properties] to know the needed information
 * and if no like information presents uses [fallbackIsUnitMatrixChecker].
 */
public fun <Number, Matrix : MDList2<out Number>> IsUnitMatrixChecker.Companion.viaProperties(
    fallbackIsUnitMatrixChecker: IsUnitMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
): IsUnitMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> =
    IsUnitMatrixCheckerViaProperties(fallbackIsUnitMatrixChecker)

/**
 * Returns new [IsUnitMatrixChecker] that checks for every [MatrixWithProperties.properties] to know the needed information
 * and if no like information presents uses [IsUnitMatrixChecker] returned by [block].
 */
public fun <Number, Matrix : MDList2<out Number>> IsUnitMatrixChecker.Companion.viaProperties(
    block: IsUnitMatrixChecker.Companion.() -> IsUnitMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
): IsUnitMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> =
    IsUnitMatrixCheckerViaProperties(block())

/**
 * Registers in the context registry, for matrices of type [MatrixWithProperties], a cached [IsUnitMatrixChecker] that
 * checks for every [MatrixWithProperties.properties] to know the needed information and if no like information presents uses
 * [fallbackIsUnitMatrixChecker].
 */
context(_: MutableOwnedProviderRegistry)
@Suppliable
public inline fun <@Supply reified Number, @Supply reified Matrix: MDList2<out Number>> IsUnitMatrixChecker.Companion.setViaProperties(
    fallbackIsUnitMatrixChecker: IsUnitMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
) {
    // The key carries the wrapped matrix type MatrixWithProperties<Number, Matrix>, not the bare
    // Matrix, so this registration only answers lookups made for matrices that carry properties.
    IsUnitMatrixChecker.Key<Number, MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()) correspondsTo RegisteredValueProvider.cached {
        // The checker is built inside the provider lambda rather than at this call, so
        // construction happens whenever the registry's cached provider runs that lambda.
        viaProperties(fallbackIsUnitMatrixChecker)
    }
}

/**
 * Registers in the context registry, for matrices of type [MatrixWithProperties], a cached [IsUnitMatrixChecker] that
 * checks for every [MatrixWithProperties.properties] to know the needed information and if no like information presents uses
 * [IsUnitMatrixChecker] returned by [block].
 */
context(_: MutableOwnedProviderRegistry)
@Suppliable
public inline fun <@Supply reified Number, @Supply reified Matrix: MDList2<out Number>> IsUnitMatrixChecker.Companion.setViaProperties(
    noinline block: IsUnitMatrixChecker.Companion.() -> IsUnitMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
) {
    // This registers the same key as the fallback overload, so the provider stored here
    // corresponds to that key just as the other overload's would.
    IsUnitMatrixChecker.Key<Number, MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()) correspondsTo RegisteredValueProvider.cached {
        // block() is evaluated inside the provider lambda, so the fallback is chosen when the
        // provider runs, not when setViaProperties is called.
        viaProperties(block())
    }
}
