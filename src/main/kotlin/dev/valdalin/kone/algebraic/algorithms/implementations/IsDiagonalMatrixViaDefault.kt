/*
 * Builds diagonal-matrix checkers over a commutative ring and registers them, or their verdicts,
 * in a provider registry. The plain viaDefault(numberRing) constructs
 * IsDiagonalMatrixCheckerViaDefault, and every other path ends there. The ring-less variants
 * instead find the ring in the context registry under CommutativeRing.Key of the number's supplied
 * type. setViaDefault binds a checker key to a cached checker, while useViaDefault binds
 * IsDiagonalMatrixKey to the cached diagonality of the provided matrix. Each @Suppliable stub
 * pairs with a @SupplianceProvided overload that takes the type arguments as SuppliedType values,
 * and passes it the supplied types of its reified type parameters.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsDiagonalMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsDiagonalMatrixKey
import dev.valdalin.kone.algebraic.algorithms.isDiagonal
import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * The only place a checker is actually constructed; it needs no registry, so callers that already
 * hold the ring can use it directly.
 */
public fun <Number : Any, Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.viaDefault(
    numberRing: CommutativeRing<Number>,
): IsDiagonalMatrixChecker<Number, Matrix> = IsDiagonalMatrixCheckerViaDefault(numberRing)

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.viaDefault(
): IsDiagonalMatrixChecker<Number, Matrix> =
    IsDiagonalMatrixChecker.viaDefault<Number, Matrix>(suppliedTypeOf<Number>())

/**
 * Stub that passes the supplied types on, like the one above; the working body is the numberRing-taking
 * setViaDefault further down.
 */
@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.setViaDefault(
    numberRing: CommutativeRing<Number>,
): Unit =
    IsDiagonalMatrixChecker.setViaDefault<Number, Matrix>(numberRing, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

/**
 * Stub whose working counterpart looks the ring up in the context registry rather than taking it
 * as an argument.
 */
@Suppliable
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.setViaDefault(
): Unit =
    IsDiagonalMatrixChecker.setViaDefault<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

/**
 * The result is computed inside the cached lambda from matrix.get(), so it reflects whatever
 * matrix the provider returns when the lambda runs, not at registration.
 */
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
public fun <Number : Any, Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.useViaDefault(
    numberRing: CommutativeRing<Number>,
): Unit =
    IsDiagonalMatrixKey.correspondsTo(
        RegisteredValueProvider.cached { IsDiagonalMatrixChecker.viaDefault<Number, Matrix>(numberRing).isDiagonal(matrix.get()) }
    )

/**
 * Stub for the registry-resolved useViaDefault at the end of the file.
 */
@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.useViaDefault(
): Unit =
    IsDiagonalMatrixChecker.useViaDefault<Number, Matrix>(suppliedTypeOf<Number>())

/**
 * numberType defaults to suppliedTypeOf<Number>(), so for Number = Int the ring is sought under
 * CommutativeRing.Key(suppliedTypeOf<Int>()).
 */
@SupplianceProvided
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.viaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): IsDiagonalMatrixChecker<Number, Matrix> {
    // The number ring has to be registered in the context registry
    val registry = koneContextRegistry.get()
    val key = CommutativeRing.Key<Number>(numberType)
    // Checks contains before get, so an unregistered ring reaches the error below instead of
    // whatever registry.get does with a missing key.
    if (registry.contains(key)) return IsDiagonalMatrixChecker.viaDefault<Number, Matrix>(registry.get(key))
    // There is no fallback ring; the message names the number type and the missing key, and the
    // matrix type is shown as "?" because it plays no part in the lookup.
    throw KoneContextRequestError("IsDiagonalMatrixChecker.viaDefault<$numberType, ?> requested absent key $key")
}

/**
 * Registers under a key built from both supplied types, so one number type with two matrix types
 * gives two separate entries.
 */
@SupplianceProvided
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.setViaDefault(
    numberRing: CommutativeRing<Number>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit =
    IsDiagonalMatrixChecker.Key<Number, Matrix>(numberType, matrixType).correspondsTo(
        RegisteredValueProvider.cached { IsDiagonalMatrixChecker.viaDefault<Number, Matrix>(numberRing) }
    )

/**
 * Delegates to the numberType overload inside the lambda, so a missing ring raises
 * KoneContextRequestError only when that lambda runs, not when setViaDefault is called.
 */
@SupplianceProvided
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.setViaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit =
    IsDiagonalMatrixChecker.Key<Number, Matrix>(numberType, matrixType).correspondsTo(
        RegisteredValueProvider.cached { IsDiagonalMatrixChecker.viaDefault<Number, Matrix>(numberType) }
    )

// Consider removing Supplied and Registry for returning a value
@SupplianceProvided
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, koneContextRegistry: KoneContextRegistry.Provider)
/**
 * Combines the registry lookup of the ring with the matrix provider; both happen inside the cached
 * lambda, so neither is touched at registration.
 */
public inline fun <@Supply reified Number : Any, Matrix : MDList2<Number>> IsDiagonalMatrixChecker.Companion.useViaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): Unit =
    IsDiagonalMatrixKey.correspondsTo(
        RegisteredValueProvider.cached { IsDiagonalMatrixChecker.viaDefault<Number, Matrix>(numberType).isDiagonal(matrix.get()) }
    )
