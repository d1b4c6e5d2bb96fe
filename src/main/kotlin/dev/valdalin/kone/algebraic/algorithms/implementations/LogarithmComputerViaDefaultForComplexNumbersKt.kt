/*
 * Builds a LogarithmComputer for ComplexNumber<Number> from four real-number contexts: a
 * commutative ring, a positive square root computer, a logarithm computer and a planar vector
 * argument computer. One builder takes those contexts as arguments, and the other looks them up in
 * the KoneContextRegistry by Number-typed keys and passes them on. The two setters register a
 * cached provider under the ComplexNumber<Number> logarithm key. That provider's lambda calls the
 * matching builder, so no computer is made at registration time.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.algebraic.algorithms.PlanarVectorArgumentComputer
import dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Each call constructs a new LogarithmComputerViaDefaultForComplexNumbers, so two calls with the
 * same contexts give two separate instances.
 */
public fun <Number: Any> LogarithmComputer.Companion.viaDefaultForComplexNumbers(
    numberRing: CommutativeRing<Number>,
    numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    numberLogarithmComputer: LogarithmComputer<Number>,
    numberPlanarVectorArgumentComputer: PlanarVectorArgumentComputer<Number>,
): LogarithmComputer<ComplexNumber<Number>> =
    LogarithmComputerViaDefaultForComplexNumbers(
        numberRing = numberRing,
        numberPositiveSquareRootComputer = numberPositiveSquareRootComputer,
        numberLogarithmComputer = numberLogarithmComputer,
        numberPlanarVectorArgumentComputer = numberPlanarVectorArgumentComputer,
    )

// Looks up the number type's algebraic contexts in the context registry.
@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number: Any> LogarithmComputer.Companion.viaDefaultForComplexNumbers(): LogarithmComputer<ComplexNumber<Number>> {
    val registry = koneContextRegistry.koneContextRegistry
    // All four lookups run on every call and use the same registry read on the line above.
    return LogarithmComputer.viaDefaultForComplexNumbers(
        numberRing = registry[CommutativeRing.Key<Number>(suppliedTypeOf<Number>())],
        numberPositiveSquareRootComputer = registry[PositiveSquareRootComputer.Key<Number>(suppliedTypeOf<Number>())],
        numberLogarithmComputer = registry[LogarithmComputer.Key<Number>(suppliedTypeOf<Number>())],
        numberPlanarVectorArgumentComputer = registry[PlanarVectorArgumentComputer.Key<Number>(suppliedTypeOf<Number>())],
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number: Any> LogarithmComputer.Companion.setViaDefaultForComplexNumbers(
    numberRing: CommutativeRing<Number>,
    numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    numberLogarithmComputer: LogarithmComputer<Number>,
    numberPlanarVectorArgumentComputer: PlanarVectorArgumentComputer<Number>,
): Unit =
    LogarithmComputer.Key<ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>()) correspondsTo RegisteredValueProvider.cached {
        // The lambda captures the four contexts as they were passed here, so later registry
        // changes do not reach this computer.
        LogarithmComputer.viaDefaultForComplexNumbers(
            numberRing = numberRing,
            numberPositiveSquareRootComputer = numberPositiveSquareRootComputer,
            numberLogarithmComputer = numberLogarithmComputer,
            numberPlanarVectorArgumentComputer = numberPlanarVectorArgumentComputer,
        )
    }

@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number: Any> LogarithmComputer.Companion.setViaDefaultForComplexNumbers(): Unit =
    LogarithmComputer.Key<ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>()) correspondsTo RegisteredValueProvider.cached {
        // The registry lookup is inside the lambda, so it runs only when that lambda runs, not
        // when the setter is called.
        LogarithmComputer.viaDefaultForComplexNumbers<Number>()
    }
