/*
 * Builds and registers antisymmetry checkers for MatrixWithProperties that wrap a fallback
 * checker. The viaProperties overloads wrap the fallback in
 * IsAntisymmetricMatrixCheckerViaProperties; the fallback is either given directly or produced by
 * a block run on the checker companion. The @Suppliable inline setViaProperties overloads pass the
 * supplied types of their reified type parameters to their @SupplianceProvided counterparts, which
 * take SuppliedType values for Number and Matrix. They build a
 * key describing MatrixWithProperties<Number, Matrix> and bind it, in the contextual
 * MutableOwnedProviderRegistry, to a cached provider that calls viaProperties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsAntisymmetricMatrixChecker
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

import kotlin.reflect.KVariance

/**
 * The fallback is taken with out Number and in MatrixWithProperties projections, so a checker for
 * a wider matrix type or a narrower number type fits, while the returned checker is typed
 * invariantly.
 */
public fun <Number, Matrix : MDList2<out Number>> IsAntisymmetricMatrixChecker.Companion.viaProperties(
    fallbackIsAntisymmetricMatrixChecker: IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
): IsAntisymmetricMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> =
    IsAntisymmetricMatrixCheckerViaProperties(fallbackIsAntisymmetricMatrixChecker)

/**
 * Runs block once, immediately, with the companion as receiver, so the fallback can be written
 * with companion members in scope, then delegates to the overload above.
 */
public inline fun <Number, Matrix : MDList2<out Number>> IsAntisymmetricMatrixChecker.Companion.viaProperties(
    block: IsAntisymmetricMatrixChecker.Companion.() -> IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
): IsAntisymmetricMatrixChecker<Number, MatrixWithProperties<Number, Matrix>> = viaProperties(block())

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<out Number>> IsAntisymmetricMatrixChecker.Companion.setViaProperties(
    fallbackIsAntisymmetricMatrixChecker: IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
): Unit = setViaProperties<Number, Matrix>(fallbackIsAntisymmetricMatrixChecker, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<out Number>> IsAntisymmetricMatrixChecker.Companion.setViaProperties(
    noinline block: IsAntisymmetricMatrixChecker.Companion.() -> IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>
): Unit = setViaProperties<Number, Matrix>(block, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@SupplianceProvided
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<out Number>> IsAntisymmetricMatrixChecker.Companion.setViaProperties(
    fallbackIsAntisymmetricMatrixChecker: IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
    @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType = suppliedTypeOf<Matrix>(),
) {
    // Both type arguments of MatrixWithProperties are recorded as invariant, in declaration order
    // Number then Matrix, so the key describes exactly that parameterization.
    val projections = arrayOf(
        SuppliedProjection.Regular(
            KVariance.INVARIANT,
            suppliedTypeParameterForNumber,
        ),
        SuppliedProjection.Regular(
            KVariance.INVARIANT,
            suppliedTypeParameterForMatrix,
        ),
    )
    // The key pairs the supplied type of Number with a SuppliedType naming MatrixWithProperties by
    // its fully qualified class name, and correspondsTo binds it in the contextual registry.
    IsAntisymmetricMatrixChecker.Key<Number, MatrixWithProperties<Number, Matrix>>(
        suppliedTypeParameterForNumber,
        SuppliedType.Regular(
            "dev.valdalin.kone.algebraic.MatrixWithProperties",
            listOf(
                *projections,
            ),
            false,
        )
    ) correspondsTo RegisteredValueProvider.cached {
        // The wrapper is built inside the provider lambda rather than eagerly, using the fallback
        // captured from the parameter.
        viaProperties(fallbackIsAntisymmetricMatrixChecker)
    }
}

@SupplianceProvided
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<out Number>> IsAntisymmetricMatrixChecker.Companion.setViaProperties(
    noinline block: IsAntisymmetricMatrixChecker.Companion.() -> IsAntisymmetricMatrixChecker<out Number, in MatrixWithProperties<Number, Matrix>>,
    @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided suppliedTypeParameterForMatrix: SuppliedType = suppliedTypeOf<Matrix>(),
) {
    val projections = arrayOf(
        SuppliedProjection.Regular(
            KVariance.INVARIANT,
            suppliedTypeParameterForNumber,
        ),
        SuppliedProjection.Regular(
            KVariance.INVARIANT,
            suppliedTypeParameterForMatrix,
        ),
    )
    IsAntisymmetricMatrixChecker.Key<Number, MatrixWithProperties<Number, Matrix>>(
        suppliedTypeParameterForNumber,
        SuppliedType.Regular(
            "dev.valdalin.kone.algebraic.MatrixWithProperties",
            listOf(
                *projections,
            ),
            false,
        )
    ) correspondsTo RegisteredValueProvider.cached {
        // The fallback checker is built only when the provider is first queried.
        viaProperties(block())
    }
}
