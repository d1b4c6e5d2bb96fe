/*
 * Builds and registers the default IsScalarMatrixChecker, which needs only a commutative ring over
 * the matrix entries. The ring is either passed in or looked up in the context registry under a
 * CommutativeRing key made from the supplied Number type. A missing key raises
 * KoneContextRequestError. setViaDefault binds the checker to its Number and Matrix key in a
 * mutable provider registry. useViaDefault binds IsScalarMatrixKey to the result of running such a
 * checker on the matrix from the context provider. Every binding wraps its lambda in a cached
 * provider.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsScalarMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsScalarMatrixKey
import dev.valdalin.kone.algebraic.algorithms.isScalar
import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

// viaDefault ========================================================================================================

/**
 * The default implementation of [IsScalarMatrixChecker].
 */
public fun <
        Number,
        Matrix: MDList2<Number>,
> IsScalarMatrixChecker.Companion.viaDefault(
    numberRing: CommutativeRing<Number>,
): IsScalarMatrixChecker<Number, Matrix> = IsScalarMatrixCheckerViaDefault(numberRing)

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
        @Supply reified Number,
        Matrix: MDList2<Number>,
> IsScalarMatrixChecker.Companion.viaDefault(): IsScalarMatrixChecker<Number, Matrix> {
    // Only Number's supplied type goes into this key, so the same ring serves every Matrix type.
    val key = CommutativeRing.Key<Number>(suppliedTypeOf<Number>())
    return with(koneContextRegistry.get()) {
        // contains is checked first so that an absent ring raises KoneContextRequestError naming
        // the key and the requested Number type.
        if (contains(key)) viaDefault(get(key))
        else throw KoneContextRequestError("IsScalarMatrixChecker.viaDefault<${suppliedTypeOf<Number>()}, ?> requested absent key $key")
    }
}

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <
        @Supply reified Number,
        @Supply reified Matrix: MDList2<Number>,
> IsScalarMatrixChecker.Companion.setViaDefault(
    numberRing: CommutativeRing<Number>,
) {
    // The key combines the Number and Matrix supplied types, so checkers for different matrix
    // types over one ring get separate entries.
    IsScalarMatrixChecker.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()).correspondsTo(
        RegisteredValueProvider.cached { viaDefault<Number, Matrix>(numberRing) }
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
        @Supply reified Number,
        @Supply reified Matrix: MDList2<Number>,
> IsScalarMatrixChecker.Companion.setViaDefault() {
    // The ring lookup sits inside the lambda, so a missing ring raises its error when the provider
    // runs, not here.
    IsScalarMatrixChecker.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()).correspondsTo(
        RegisteredValueProvider.cached { viaDefault<Number, Matrix>() }
    )
}

context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
public fun <
        Number,
        Matrix: MDList2<Number>,
> IsScalarMatrixChecker.Companion.useViaDefault(
    numberRing: CommutativeRing<Number>,
) {
    // This binds a result, whether the provided matrix is scalar, rather than the checker itself.
    IsScalarMatrixKey.correspondsTo(
        RegisteredValueProvider.cached {
            isScalar(
                checker = viaDefault<Number, Matrix>(numberRing),
                matrix = matrix.get(),
            )
        }
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
        @Supply reified Number,
        Matrix: MDList2<Number>,
> IsScalarMatrixChecker.Companion.useViaDefault() {
    // Same as above, except the ring comes from the context registry when the lambda runs.
    IsScalarMatrixKey.correspondsTo(
        RegisteredValueProvider.cached {
            isScalar(
                checker = viaDefault<Number, Matrix>(),
                matrix = matrix.get(),
            )
        }
    )
}
