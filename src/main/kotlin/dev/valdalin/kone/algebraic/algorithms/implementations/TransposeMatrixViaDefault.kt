/*
 * Builds transpose-matrix computers on top of a matrix factory and binds them in a provider
 * registry. The overload that takes a factory argument wraps it directly, while the context
 * overload first looks up a factory in the KoneContextRegistry under a key made from the supplied
 * Number and Matrix types. setViaDefault binds a computer key to a cached provider of such a
 * computer. useViaDefault instead binds a transpose key to the transpose of the matrix from the
 * MatrixWithProperties provider in context.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixFactory
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.TransposeMatrixComputer
import dev.valdalin.kone.algebraic.algorithms.TransposeMatrixKey
import dev.valdalin.kone.algebraic.algorithms.transpose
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

public fun <
        Number : Any,
        Matrix : MDList2<out Number>
> TransposeMatrixComputer.Companion.viaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>
): TransposeMatrixComputer<Number, Matrix> = TransposeMatrixComputerViaDefault(matrixFactory)

// Takes the matrix factory from the context registry and fails if it is not registered there.
@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<out Number>
> TransposeMatrixComputer.Companion.viaDefault(): TransposeMatrixComputer<Number, Matrix> {
    val contexts = koneContextRegistry.get()
    // Both supplied type descriptors go into the key, so a factory registered for a different
    // Number or Matrix type is not found.
    val contextKey = MatrixFactory.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())
    // Absence is checked first, so a missing factory ends in the descriptive error below rather
    // than in the indexed lookup.
    if (contextKey in contexts) return viaDefault(contexts[contextKey])
    throw KoneContextRequestError("TransposeMatrixComputer.viaDefault<${suppliedTypeOf<Number>()}, ${suppliedTypeOf<Matrix>()}> requested absent key $contextKey")
}

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<out Number>
> TransposeMatrixComputer.Companion.setViaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>,
) {
    TransposeMatrixComputer.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()) correspondsTo RegisteredValueProvider.cached { viaDefault(matrixFactory) }
}

@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<out Number>
> TransposeMatrixComputer.Companion.setViaDefault() {
    // Type arguments are explicit because no argument fixes them; the factory lookup runs inside
    // the lambda, so a missing factory shows up only when the lambda is evaluated.
    TransposeMatrixComputer.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()) correspondsTo RegisteredValueProvider.cached { viaDefault<Number, Matrix>() }
}

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<out Number>
> TransposeMatrixComputer.Companion.useViaDefault(
    matrixFactory: MatrixFactory<Number, MatrixWithProperties<Number, Matrix>>,
) {
    // Here Matrix is wrapped as MatrixWithProperties, so this key differs from one built for the
    // plain Matrix type.
    TransposeMatrixKey<Number, MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()) correspondsTo RegisteredValueProvider.cached {
        // The matrix with its properties is read from its provider inside the lambda, not when
        // this registration is made.
        viaDefault(matrixFactory).invoke { transpose(matrix.getWithProperties()) }
    }
}

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, _: KoneContextRegistry.Provider)
public inline fun <
        @Supply reified Number : Any,
        @Supply reified Matrix : MDList2<out Number>
> TransposeMatrixComputer.Companion.useViaDefault() {
    TransposeMatrixKey<Number, MatrixWithProperties<Number, Matrix>>(suppliedTypeOf<Number>(), suppliedTypeOf<MatrixWithProperties<Number, Matrix>>()) correspondsTo RegisteredValueProvider.cached {
        // The context registry must hold a factory keyed by the wrapped type
        // MatrixWithProperties<Number, Matrix>, not by the plain Matrix.
        viaDefault<Number, MatrixWithProperties<Number, Matrix>>().invoke { transpose(matrix.getWithProperties()) }
    }
}
