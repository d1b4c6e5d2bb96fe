/*
 * Builds a TransposeMatrixComputer for MatrixWithProperties values over an underlying Matrix type
 * by wrapping a fallback computer, and registers such a computer in a
 * MutableOwnedProviderRegistry. Each operation comes twice: a @Suppliable signature that passes the
 * supplied types of its reified type parameters on, and a @SupplianceProvided overload that also
 * takes numberType and matrixType. The block-taking overloads get the fallback by running the lambda
 * with the TransposeMatrixComputer companion as receiver. The set variants store a cached provider
 * under a key built from both supplied types, and that provider builds the computer through
 * viaProperties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.TransposeMatrixComputer
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

import kotlin.reflect.KVariance

@Suppliable
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.viaProperties(
    fallbackTransposeMatrixComputer: TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
): TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> =
    viaProperties<Number, Matrix>(fallbackTransposeMatrixComputer, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

/**
 * Block-taking counterpart of the signature above; it passes the supplied types on, just as the one
 * above does.
 */
@Suppliable
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.viaProperties(
    block: TransposeMatrixComputer.Companion.() -> TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
): TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> =
    viaProperties<Number, Matrix>(block, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.setViaProperties(
    fallbackTransposeMatrixComputer: TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
): Unit =
    setViaProperties<Number, Matrix>(fallbackTransposeMatrixComputer, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

/**
 * Block-taking registration signature; like the others, it passes the supplied types on.
 */
@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.setViaProperties(
    noinline block: TransposeMatrixComputer.Companion.() -> TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
): Unit =
    setViaProperties<Number, Matrix>(block, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())


/**
 * Passes the fallback and both supplied types unchanged to TransposeMatrixComputerViaProperties,
 * with no lookup or caching at this level. When the caller omits them, both types default to
 * suppliedTypeOf() of the type parameters.
 */
@SupplianceProvided
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.viaProperties(
    fallbackTransposeMatrixComputer: TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>()
): TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> = TransposeMatrixComputerViaProperties(fallbackTransposeMatrixComputer, numberType, matrixType)

/**
 * Calls block exactly once, at the moment this function is called, and uses its result as the
 * fallback. The block therefore runs even if the returned computer is never used.
 */
@SupplianceProvided
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.viaProperties(
    block: TransposeMatrixComputer.Companion.() -> TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>()
): TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>> = viaProperties(
    fallbackTransposeMatrixComputer = block(),
    numberType = numberType,
    matrixType = matrixType
)

/**
 * The key's number type is numberType, but its matrix type is not the raw Matrix type. It is
 * MatrixWithProperties applied invariantly to numberType and matrixType. A lookup must therefore
 * ask for, say, Key(Double, MatrixWithProperties<Double, M>) rather than Key(Double, M). The class
 * name is written as a string, so it matches MatrixWithProperties only as long as both are kept in
 * step by hand.
 */
@SupplianceProvided
context(registry: MutableOwnedProviderRegistry)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.setViaProperties(
    fallbackTransposeMatrixComputer: TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>()
): Unit = registry.correspondsTo<TransposeMatrixComputer.Key<Number, MatrixWithProperties<Number, Matrix>>, TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>>(
    key = TransposeMatrixComputer.Key(
        suppliedTypeParameterForNumber = numberType,
        suppliedTypeParameterForMatrix = SuppliedType.Regular(
            "dev.valdalin.kone.algebraic.MatrixWithProperties",
            listOf(
                SuppliedProjection.Regular(KVariance.INVARIANT, numberType),
                SuppliedProjection.Regular(KVariance.INVARIANT, matrixType),
            ),
            false
        )
    ),
    value = RegisteredValueProvider.cached {
        // Runs inside the provider passed to RegisteredValueProvider.cached, not during
        // setViaProperties itself. The captured fallback and supplied types are reused each time
        // this lambda runs.
        this@setViaProperties.viaProperties(
            fallbackTransposeMatrixComputer = fallbackTransposeMatrixComputer,
            numberType = numberType,
            matrixType = matrixType,
        )
    }
)

/**
 * Builds exactly the same key as the fallback-taking overload above, so both overloads target one
 * registry entry for the same pair of types.
 */
@SupplianceProvided
context(registry: MutableOwnedProviderRegistry)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix : MDList2<Number>,
> TransposeMatrixComputer.Companion.setViaProperties(
    noinline block: TransposeMatrixComputer.Companion.() -> TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>()
): Unit = registry.correspondsTo<TransposeMatrixComputer.Key<Number, MatrixWithProperties<Number, Matrix>>, TransposeMatrixComputer<Number, MatrixWithProperties<Number, Matrix>>>(
    key = TransposeMatrixComputer.Key(
        suppliedTypeParameterForNumber = numberType,
        suppliedTypeParameterForMatrix = SuppliedType.Regular(
            "dev.valdalin.kone.algebraic.MatrixWithProperties",
            listOf(
                SuppliedProjection.Regular(KVariance.INVARIANT, numberType),
                SuppliedProjection.Regular(KVariance.INVARIANT, matrixType),
            ),
            false
        )
    ),
    value = RegisteredValueProvider.cached {
        // Unlike the block overload of viaProperties, this one calls block inside the provider
        // rather than at registration. The block runs with the companion as receiver, and only
        // when the provider produces the computer.
        this@setViaProperties.viaProperties(
            fallbackTransposeMatrixComputer = this@setViaProperties.block(),
            numberType = numberType,
            matrixType = matrixType,
        )
    }
)
