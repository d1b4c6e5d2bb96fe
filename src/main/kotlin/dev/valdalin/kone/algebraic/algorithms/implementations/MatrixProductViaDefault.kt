/*
 * Builds a MatrixProductComputer from a MatrixFactory and a CommutativeRing, and registers such
 * computers in an owned provider registry. The explicit overload wraps both arguments directly.
 * The context-driven overload reads the current context from the KoneContextRegistry provider,
 * looks up both dependencies by keys built from the supplied type descriptors, and then delegates
 * to the explicit overload. The setViaDefault overloads bind a MatrixProductComputer.Key for the
 * same pair of types to a RegisteredValueProvider.cached lambda that calls one of the viaDefault
 * paths.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.algorithms.MatrixProductComputer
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
 * This path does no registry lookup, so both dependencies must be passed in; the context-driven
 * overload ends up here as well.
 */
public fun <Number, Matrix : MDList2<Number>> MatrixProductComputer.Companion.viaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>,
    ring: CommutativeRing<Number>
): MatrixProductComputer<Number, Matrix> = MatrixProductComputerViaDefault<Number, Matrix>(
    matrixFactory = matrixFactory,
    ring = ring
)

// The @Suppliable stubs below pass the supplied types of their reified type parameters to their
// @SupplianceProvided counterparts, in place of the supplied types compiler plugin.
@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
/**
 * This form has no descriptor parameters; it passes the supplied types of its reified type
 * parameters to the descriptor-taking overload.
 */
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> MatrixProductComputer.Companion.viaDefault(): MatrixProductComputer<Number, Matrix> =
    viaDefault<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> MatrixProductComputer.Companion.setViaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>,
    ring: CommutativeRing<Number>
): Unit = setViaDefault<Number, Matrix>(matrixFactory, ring, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
/**
 * Needs both the owned provider registry and the context registry, because the provider it
 * registers looks up its dependencies in the context.
 */
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> MatrixProductComputer.Companion.setViaDefault(): Unit =
    setViaDefault<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())



@SupplianceProvided
context(koneContextRegistry: KoneContextRegistry.Provider)
/**
 * The factory key uses both descriptors and the ring key uses only the Number descriptor, so both
 * lookups agree on the same Number type.
 */
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> MatrixProductComputer.Companion.viaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): MatrixProductComputer<Number, Matrix> {
    // The context is read once, and both lookups below use it.
    val context = koneContextRegistry.get()
    val matrixFactoryKey = MatrixFactory.Key<Number, Matrix>(numberType, matrixType)
    // Calling contains before indexing turns an absent key into a KoneContextRequestError that
    // names the requested types and the key; a context that has a ring but no factory for these
    // types fails here, before the ring is looked up.
    val matrixFactory = if (context.contains(matrixFactoryKey)) context[matrixFactoryKey] else throw KoneContextRequestError("MatrixProductComputer.viaDefault<$numberType, $matrixType> requested absent key $matrixFactoryKey")

    val ringKey = CommutativeRing.Key<Number>(numberType)
    // The ring is keyed by Number alone, since it does not depend on the matrix type.
    val ring = if (context.contains(ringKey)) context[ringKey] else throw KoneContextRequestError("MatrixProductComputer.viaDefault<$numberType, $matrixType> requested absent key $ringKey")

    // Passes the factory and ring that were found to the explicit overload.
    return viaDefault(
        matrixFactory = matrixFactory,
        ring = ring
    )
}

@SupplianceProvided
context(_: MutableOwnedProviderRegistry)
/**
 * Each call creates a fresh MatrixProductComputer.Key from the descriptors and binds it with
 * correspondsTo; the lambda captures the given matrixFactory and ring, so later changes to the
 * context do not affect them.
 */
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> MatrixProductComputer.Companion.setViaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>,
    ring: CommutativeRing<Number>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit = MatrixProductComputer.Key<Number, Matrix>(numberType, matrixType).correspondsTo(RegisteredValueProvider.cached { viaDefault(matrixFactory, ring) })

@SupplianceProvided
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
/**
 * The lambda forwards the descriptors to the context-driven viaDefault, so the factory and ring
 * are looked up when the lambda runs, and a missing one raises KoneContextRequestError at that
 * point rather than inside correspondsTo.
 */
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> MatrixProductComputer.Companion.setViaDefault(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit = MatrixProductComputer.Key<Number, Matrix>(numberType, matrixType).correspondsTo(RegisteredValueProvider.cached { viaDefault<Number, Matrix>(numberType, matrixType) })
