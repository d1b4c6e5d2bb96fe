/*
 * Builds and registers a computer of hyperbolic sine over input for complex numbers whose parts
 * have type Number. The plain factory wraps an explicit field extension. The context factory
 * fetches that extension from the current context registry by its key, then delegates to the plain
 * factory. Both setters bind the computer's key in a mutable provider registry to a cached
 * provider that calls one of these factories. The setter without arguments also needs a context
 * registry provider in scope.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.FieldExtension
import dev.valdalin.kone.algebraic.algorithms.HyperbolicSineOverInputComputer
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Each call constructs a new computer around the given extension, so separate calls share no
 * instance.
 */
public fun <Number> HyperbolicSineOverInputComputer.Companion.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    complexNumbersFieldExtension: FieldExtension<Number, ComplexNumber<Number>>
): HyperbolicSineOverInputComputer<ComplexNumber<Number>> =
    HyperbolicSineOverInputComputerViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
        complexNumbersFieldExtension = complexNumbersFieldExtension
    )

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
/**
 * The registry lookup runs on every call of this function, and its result is passed to the
 * explicit-argument factory above.
 */
public inline fun <@Supply reified Number> HyperbolicSineOverInputComputer.Companion.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
): HyperbolicSineOverInputComputer<@Supply ComplexNumber<Number>> = viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    koneContextRegistry.get()[
        FieldExtension.Key<@Supply Number, @Supply ComplexNumber<Number>>(suppliedTypeOf<Number>(), suppliedTypeOf<ComplexNumber<Number>>())
    ]
)

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number> HyperbolicSineOverInputComputer.Companion.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    complexNumbersFieldExtension: FieldExtension<Number, ComplexNumber<Number>>
) {
    // The lambda captures the given extension, so the registry always builds the computer from
    // this same extension.
    HyperbolicSineOverInputComputer.Key<@Supply ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>()).correspondsTo(
        RegisteredValueProvider.cached { viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(complexNumbersFieldExtension) }
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number> HyperbolicSineOverInputComputer.Companion.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic() {
    // The computer is resolved lazily from the context registry on first access.
    HyperbolicSineOverInputComputer.Key<@Supply ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>()).correspondsTo(
        RegisteredValueProvider.cached { viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>() }
    )
}

/*
 * sinh(z)/z = Σ z^(2k)/(2k+1)!, each term being the previous one times z²/((2k+2)(2k+3)). The sum
 * stops at the first term that no longer changes it, which in finite-precision floating point
 * arithmetic always comes once the terms shrink. z = 0 gives 1.
 */
internal class HyperbolicSineOverInputComputerViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(
    private val complexNumbersFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
) : HyperbolicSineOverInputComputer<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.sinhOverThis(): ComplexNumber<Number> = with(complexNumbersFieldExtension) {
        val square = this@sinhOverThis * this@sinhOverThis
        var term = one
        var sum = one
        var index = 0u
        while (true) {
            term = term * square / ((2u * index + 2u) * (2u * index + 3u))
            val next = sum + term
            if (next equalsTo sum) break
            sum = next
            index++
        }
        sum
    }
}
