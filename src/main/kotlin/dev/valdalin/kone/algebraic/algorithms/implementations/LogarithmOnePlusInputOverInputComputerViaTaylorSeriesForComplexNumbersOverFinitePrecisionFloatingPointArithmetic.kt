/*
 * Gives four ways to get a LogarithmOnePlusInputOverInputComputer over ComplexNumber<Number>. It
 * can be built from explicit dependencies or from dependencies found in the context registry, and
 * either form can be registered in a MutableOwnedProviderRegistry. Every path ends in the
 * six-argument builder. The other three differ only in where the five dependencies come from and
 * when construction happens. The caller always gives the threshold, and it is passed through
 * untouched.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.algebraic.FieldExtension
import dev.valdalin.kone.algebraic.algorithms.LogarithmComputer
import dev.valdalin.kone.algebraic.algorithms.LogarithmOnePlusInputOverInputComputer
import dev.valdalin.kone.algebraic.algorithms.PositiveSquareRootComputer
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Forwards the six arguments in the same order and checks none of them, so the result uses exactly
 * the dependencies and threshold given here.
 */
public fun <Number> LogarithmComputer.Companion.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    numberRing: CommutativeRing<Number>,
    numberOrder: Order<Number>,
    complexNumberFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
    numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    complexNumberLogarithmComputer: LogarithmComputer<ComplexNumber<Number>>,
    threshold: Number,
): LogarithmOnePlusInputOverInputComputer<ComplexNumber<Number>> =
    LogarithmOnePlusInputOverInputComputerViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
        numberRing,
        numberOrder,
        complexNumberFieldExtension,
        numberPositiveSquareRootComputer,
        complexNumberLogarithmComputer,
        threshold,
    )

/**
 * Needs a KoneContextRegistry.Provider in context. Only the threshold comes from the caller, and
 * the rest are read from the provider's registry when this function is called.
 */
@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number> LogarithmComputer.Companion.viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    threshold: Number
): LogarithmOnePlusInputOverInputComputer<ComplexNumber<Number>> {
    // Every dependency is looked up in the context registry by its supplied type.
    val registry = koneContextRegistry.get()
    // The explicit type argument and six arguments select the explicit-dependency overload. The
    // FieldExtension key is built from both Number and ComplexNumber<Number>, while the
    // LogarithmComputer key uses ComplexNumber<Number> alone.
    return viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(
        registry[CommutativeRing.Key(suppliedTypeOf<Number>())],
        registry[Order.Key(suppliedTypeOf<Number>())],
        registry[FieldExtension.Key(suppliedTypeOf<Number>(), suppliedTypeOf<ComplexNumber<Number>>())],
        registry[PositiveSquareRootComputer.Key<Number>(suppliedTypeOf<Number>())],
        registry[LogarithmComputer.Key<ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>())],
        threshold,
    )
}

/**
 * Binds the LogarithmOnePlusInputOverInputComputer key for ComplexNumber<Number> to a provider
 * from RegisteredValueProvider.cached. Construction sits in a lambda that captures the six
 * arguments, so it runs when the provider invokes it, not at registration.
 */
@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number> LogarithmComputer.Companion.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    numberRing: CommutativeRing<Number>,
    numberOrder: Order<Number>,
    complexNumberFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
    numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    complexNumberLogarithmComputer: LogarithmComputer<ComplexNumber<Number>>,
    threshold: Number,
): Unit =
    LogarithmOnePlusInputOverInputComputer.Key<ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>()) correspondsTo RegisteredValueProvider.cached {
        viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
            numberRing,
            numberOrder,
            complexNumberFieldExtension,
            numberPositiveSquareRootComputer,
            complexNumberLogarithmComputer,
            threshold,
        )
    }

/**
 * Same registration, but the lambda calls the context-resolving overload. Because of this, the
 * five dependencies are looked up when the lambda runs, not when this function is called.
 */
@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number> LogarithmComputer.Companion.setViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic(
    threshold: Number,
): Unit =
    LogarithmOnePlusInputOverInputComputer.Key<ComplexNumber<Number>>(suppliedTypeOf<ComplexNumber<Number>>()) correspondsTo RegisteredValueProvider.cached {
        viaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(
            threshold
        )
    }

/*
 * log(1+z)/z. Below the threshold of |z| it sums Σ (-z)^k/(k+1) until a term no longer changes
 * the sum (the threshold must be below 1 for the series to converge); otherwise it divides the
 * complex logarithm of 1+z by z. z = 0 gives 1.
 */
internal class LogarithmOnePlusInputOverInputComputerViaTaylorSeriesForComplexNumbersOverFinitePrecisionFloatingPointArithmetic<Number>(
    private val numberRing: CommutativeRing<Number>,
    private val numberOrder: Order<Number>,
    private val complexNumberFieldExtension: FieldExtension<Number, ComplexNumber<Number>>,
    private val numberPositiveSquareRootComputer: PositiveSquareRootComputer<Number>,
    private val complexNumberLogarithmComputer: LogarithmComputer<ComplexNumber<Number>>,
    private val threshold: Number,
) : LogarithmOnePlusInputOverInputComputer<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.logarithmOfOnePlusThisOverThis(): ComplexNumber<Number> {
        val z = this
        val squaredModulus = with(numberRing) { realPart * realPart + imaginaryPart * imaginaryPart }
        val modulus = with(numberPositiveSquareRootComputer) { squaredModulus.positiveSquareRoot() }
        return with(complexNumberFieldExtension) {
            if (z.isZero() || with(numberOrder) { modulus.compareWith(threshold) } == ComparisonResult.Less) {
                var power = one
                var sum = one
                var index = 1u
                while (true) {
                    power = power * -z
                    val next = sum + power / (index + 1u)
                    if (next equalsTo sum) break
                    sum = next
                    index++
                }
                sum
            } else with(complexNumberLogarithmComputer) { (one + z).logarithm() } / z
        }
    }
}
