/*
 * Builds matrix categories over a commutative ring or over a field from a matrix factory and the
 * matching scalar structure, and registers them as cached providers. The explicit overloads only
 * wrap their arguments in the default implementation classes. The context overloads read the
 * factory and the scalar structure from the context registry and pass them to the explicit
 * overloads. The setViaDefault functions bind the category key to a cached provider that calls the
 * context overload.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImpliedUsingFirst
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Takes the factory and ring as given and performs no registry lookup.
 */
public fun <Number, Matrix: MDList2<Number>> MatrixCategoryOverRing.Companion.viaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>,
    ring: CommutativeRing<Number>
): MatrixCategoryOverRing<Number, Matrix> =
    MatrixCategoryOverRingViaDefault(
        matrixFactory = matrixFactory,
        ring = ring
    )

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix: MDList2<Number>,
> MatrixCategoryOverRing.Companion.viaDefault(): MatrixCategoryOverRing<Number, Matrix> {
    // The registry is fetched once and reused for both lookups.
    val contextRegistry = koneContextRegistry.get()
    // The factory and the ring are taken from the context registry; a missing one is reported with its key.
    val factoryKey = MatrixFactory.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())
    // Checking contains before get makes a missing factory fail with an error that names both
    // supplied types and the absent key.
    if (!contextRegistry.contains(factoryKey))
        throw KoneContextRequestError(
            "MatrixCategoryOverRing.viaDefault<${suppliedTypeOf<Number>()}, ${suppliedTypeOf<Matrix>()}>" +
                " requested absent key " + factoryKey
        )
    val factory = contextRegistry.get(factoryKey)
    val ringKey = CommutativeRing.Key<Number>(suppliedTypeOf<Number>())
    // The ring is checked only after the factory is found, so when both are absent only the
    // factory key is reported.
    if (!contextRegistry.contains(ringKey))
        throw KoneContextRequestError(
            "MatrixCategoryOverRing.viaDefault<${suppliedTypeOf<Number>()}, ${suppliedTypeOf<Matrix>()}>" +
                " requested absent key " + ringKey
        )
    // Delegates to the explicit overload, so the registry and the explicit paths build the same
    // kind of object.
    return viaDefault(
        matrixFactory = factory,
        ring = contextRegistry.get(ringKey)
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix: MDList2<Number>,
> MatrixCategoryOverRing.Companion.setViaDefault() {
    // The lambda calls the context overload, so its registry lookups and their errors happen when
    // the provider evaluates it, not when setViaDefault runs.
    MatrixCategoryOverRing.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()) correspondsTo
        RegisteredValueProvider.cached { viaDefault<Number, Matrix>() }
}

/**
 * Field counterpart of the ring overload, wrapping its arguments in the field implementation.
 */
public fun <Number, Matrix: MDList2<Number>> MatrixCategoryOverField.Companion.viaDefault(
    matrixFactory: MatrixFactory<Number, Matrix>,
    field: Field<Number>
): MatrixCategoryOverField<Number, Matrix> =
    MatrixCategoryOverFieldViaDefault(
        matrixFactory = matrixFactory,
        field = field
    )

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix: MDList2<Number>,
> MatrixCategoryOverField.Companion.viaDefault(): MatrixCategoryOverField<Number, Matrix> {
    val contextRegistry = koneContextRegistry.get()
    // The factory and the field are taken from the context registry; a missing one is reported with its key.
    val factoryKey = MatrixFactory.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())
    if (!contextRegistry.contains(factoryKey))
        throw KoneContextRequestError(
            "MatrixCategoryOverField.viaDefault<${suppliedTypeOf<Number>()}, ${suppliedTypeOf<Matrix>()}>" +
                " requested absent key " + factoryKey
        )
    val factory = contextRegistry.get(factoryKey)
    // The field is looked up by Field.Key, not by CommutativeRing.Key.
    val fieldKey = Field.Key<Number>(suppliedTypeOf<Number>())
    if (!contextRegistry.contains(fieldKey))
        throw KoneContextRequestError(
            "MatrixCategoryOverField.viaDefault<${suppliedTypeOf<Number>()}, ${suppliedTypeOf<Matrix>()}>" +
                " requested absent key " + fieldKey
        )
    return viaDefault(
        matrixFactory = factory,
        field = contextRegistry.get(fieldKey)
    )
}

@Suppliable
context(_: MutableOwnedProviderRegistry, koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <
    @Supply reified Number,
    @Supply reified Matrix: MDList2<Number>,
> MatrixCategoryOverField.Companion.setViaDefault() {
    // Unlike the ring version, the key is passed through withImpliedUsingFirst before it is bound
    // to the provider.
    MatrixCategoryOverField.Key<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>()).withImpliedUsingFirst correspondsTo
        RegisteredValueProvider.cached { viaDefault<Number, Matrix>() }
}
