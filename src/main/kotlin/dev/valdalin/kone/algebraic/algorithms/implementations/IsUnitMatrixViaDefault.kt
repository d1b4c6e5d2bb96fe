/*
 * Builds and registers default unit-matrix checkers over a commutative ring. Each operation comes
 * in three forms: one that takes the ring explicitly, a @Suppliable stub that passes the supplied
 * types of its reified type parameters on, and a @SupplianceProvided form that takes SuppliedType arguments defaulted from suppliedTypeOf.
 * The provided forms that take no ring fetch it from the KoneContextRegistry under
 * CommutativeRing.Key for the number type. The set forms bind a cached checker to
 * IsUnitMatrixChecker.Key for the number and matrix types in the owned provider registry. The use
 * forms bind IsUnitMatrixKey to a cached result of isOne on the context matrix.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsUnitMatrixKey
import dev.valdalin.kone.algebraic.algorithms.isOne
import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

/**
 * Every other builder ends in this one; it captures the ring as given and does no registry lookup,
 * so it needs no context.
 */
public fun <Number: Any, Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.viaDefault(
    numberRing: CommutativeRing<Number>,
): IsUnitMatrixChecker<Number, Matrix> = IsUnitMatrixCheckerViaDefault<Number, Matrix>(numberRing)

// The @Suppliable declarations pass the supplied types of their reified type parameters to their
// @SupplianceProvided counterparts, in place of the supplied types compiler plugin.
@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number: Any, Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.viaDefault(): IsUnitMatrixChecker<Number, Matrix> =
    viaDefault<Number, Matrix>(suppliedTypeOf<Number>())

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number: Any, @Supply reified Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.setViaDefault(numberRing: CommutativeRing<Number>): Unit =
    setViaDefault<Number, Matrix>(numberRing, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number: Any, @Supply reified Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.setViaDefault(): Unit =
    setViaDefault<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

/**
 * The matrix is read from its provider inside the cached lambda, so the key holds whether that
 * matrix is a unit under this ring, not a checker; each run of the lambda builds a fresh checker.
 */
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
public fun <Number : Any, Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.useViaDefault(
    numberRing: CommutativeRing<Number>,
): Unit = IsUnitMatrixKey.correspondsTo(RegisteredValueProvider.cached { viaDefault<Number, Matrix>(numberRing).isOne(matrix.get()) })

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.useViaDefault(): Unit =
    useViaDefault<Number, Matrix>(suppliedTypeOf<Number>())

@SupplianceProvided
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number: Any, Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.viaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): IsUnitMatrixChecker<Number, Matrix> {
    // The registry is fetched anew on each call, and the ring is looked up only by the number's
    // type; the matrix type plays no part here.
    val registry = koneContextRegistry.get()
    val key = CommutativeRing.Key<Number>(numberType)
    if (registry.contains(key)) return viaDefault<Number, Matrix>(registry.get(key))
    // An absent ring fails rather than falling back, and the message names only the number type,
    // with ? in place of the matrix type.
    throw KoneContextRequestError("IsUnitMatrixChecker.viaDefault<$numberType, ?> requested absent key $key")
}

@SupplianceProvided
context(_: MutableOwnedProviderRegistry)
/**
 * The key pairs both supplied types, so checkers for the same number type but different matrix
 * types are stored under separate keys; the given ring is captured by the lambda.
 */
public inline fun <@Supply reified Number: Any, @Supply reified Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.setViaDefault(
    numberRing: CommutativeRing<Number>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit = IsUnitMatrixChecker.Key<Number, Matrix>(numberType, matrixType).correspondsTo(RegisteredValueProvider.cached { viaDefault<Number, Matrix>(numberRing) })

@SupplianceProvided
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
/**
 * Here the ring lookup sits inside the lambda handed to cached, so a missing CommutativeRing.Key
 * raises KoneContextRequestError whenever that lambda runs, not while the key is being built.
 */
public inline fun <@Supply reified Number: Any, @Supply reified Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.setViaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit = IsUnitMatrixChecker.Key<Number, Matrix>(numberType, matrixType).correspondsTo(RegisteredValueProvider.cached { viaDefault<Number, Matrix>(numberType) })

@SupplianceProvided
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, _: KoneContextRegistry.Provider)
/**
 * Works like the explicit-ring useViaDefault, but the ring comes from the context registry by
 * numberType inside the lambda; no matrixType is supplied, since only IsUnitMatrixKey is bound.
 */
public inline fun <@Supply reified Number: Any, Matrix: MDList2<Number>> IsUnitMatrixChecker.Companion.useViaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): Unit = IsUnitMatrixKey.correspondsTo(RegisteredValueProvider.cached { viaDefault<Number, Matrix>(numberType).isOne(matrix.get()) })
