/*
 * Builds the default zero-matrix checker for matrices over a commutative ring and registers it.
 * The ring is either passed in or looked up in the context registry. The setViaDefault variants
 * bind the checker itself under a key built from both supplied types. The useViaDefault variants
 * bind IsZeroMatrixKey to the check's result for the provided matrix. Every registration puts
 * construction inside a lambda handed to RegisteredValueProvider.cached, so nothing is built at
 * the registration call.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixChecker
import dev.valdalin.kone.algebraic.algorithms.IsZeroMatrixKey
import dev.valdalin.kone.algebraic.algorithms.isZero
import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Only wraps the given ring; Matrix is a type parameter here and constrains nothing at runtime.
 */
public fun <Number, Matrix: MDList2<Number>> IsZeroMatrixChecker.Companion.viaDefault(numberRing: CommutativeRing<Number>): IsZeroMatrixChecker<Number, Matrix> =
    IsZeroMatrixCheckerViaDefault<Number, Matrix>(numberRing)

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number, Matrix : MDList2<Number>> IsZeroMatrixChecker.Companion.viaDefault(): IsZeroMatrixChecker<Number, Matrix> {
    val registry = koneContextRegistry.get()

    // The key is derived from the supplied Number type, so a ring registered under another type
    // will not be found.
    val numberRingKey = CommutativeRing.Key<Number>(suppliedTypeOf<Number>())

    // The ring for the number type has to be registered in the context registry beforehand.
    if (numberRingKey !in registry)
        // The message shows ? for Matrix because only the Number ring key is consulted.
        throw KoneContextRequestError("IsZeroMatrixChecker.viaDefault<${suppliedTypeOf<Number>()}, ?> requested absent key $numberRingKey")

    return viaDefault(registry[numberRingKey])
}

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> IsZeroMatrixChecker.Companion.setViaDefault(numberRing: CommutativeRing<Number>) {
    // Both types form the key, so the same Number with different Matrix types gets separate
    // registrations.
    IsZeroMatrixChecker.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()).correspondsTo(
        RegisteredValueProvider.cached {
            viaDefault<Number, Matrix>(
                numberRing
            )
        }
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number, @Supply reified Matrix : MDList2<Number>> IsZeroMatrixChecker.Companion.setViaDefault() {
    IsZeroMatrixChecker.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()).correspondsTo(
        RegisteredValueProvider.cached {
            // The registry lookup runs inside the lambda, so a missing ring raises
            // KoneContextRequestError only when the value is produced.
            viaDefault<Number, Matrix>()
        }
    )
}

context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
public fun <Number, Matrix : MDList2<Number>> IsZeroMatrixChecker.Companion.useViaDefault(
    numberRing: CommutativeRing<Number>
) {
    IsZeroMatrixKey.correspondsTo(
        RegisteredValueProvider.cached {
            // What gets registered is the isZero result for matrix.get(), computed inside invoke
            // on the checker, not the checker itself.
            viaDefault<Number, Matrix>(numberRing).invoke { matrix.get().isZero() }
        }
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number, Matrix : MDList2<Number>> IsZeroMatrixChecker.Companion.useViaDefault() {
    IsZeroMatrixKey.correspondsTo(
        RegisteredValueProvider.cached {
            // Same as the ring-taking variant, but the ring comes from the context registry when
            // the lambda runs.
            viaDefault<Number, Matrix>().invoke { matrix.get().isZero() }
        }
    )
}
