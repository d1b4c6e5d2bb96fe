/*
 * Offers Gaussian-elimination determinant computers in three ways: built directly from a Field,
 * resolved through a KoneContextRegistry, or registered in a MutableOwnedProviderRegistry. The
 * viaGaussianElimination overloads build a computer. The setViaGaussianElimination overloads
 * register one under a DeterminantComputer.Key. The useViaGaussianElimination overloads register
 * the determinant of the context matrix under a DeterminantKey. Each @Suppliable stub is paired
 * with a @SupplianceProvided overload that takes SuppliedType arguments. The registry-based
 * overloads delegate to the Field-taking factory, so every path ends in
 * DeterminantComputerViaGaussianElimination.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.DeterminantComputer
import dev.valdalin.kone.algebraic.algorithms.DeterminantKey
import dev.valdalin.kone.algebraic.algorithms.determinant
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
 * Matrix appears only in the return type, so the caller must give it explicitly or through an
 * expected type.
 */
public fun <Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.viaGaussianElimination(
    field: Field<Number>,
): DeterminantComputer<Number, Matrix> = DeterminantComputerViaGaussianElimination(field)

// The @Suppliable overloads pass the supplied types of their reified type parameters to the
// @SupplianceProvided overloads, in place of the supplied types compiler plugin.

@Suppliable
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.viaGaussianElimination(): DeterminantComputer<Number, Matrix> =
    viaGaussianElimination<Number, Matrix>(suppliedTypeOf<Number>())

@Suppliable
context(_: MutableOwnedProviderRegistry)
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<out Number>> DeterminantComputer.Companion.setViaGaussianElimination(
    field: Field<Number>,
): Unit = setViaGaussianElimination<Number, Matrix>(field, suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<out Number>> DeterminantComputer.Companion.setViaGaussianElimination(): Unit =
    setViaGaussianElimination<Number, Matrix>(suppliedTypeOf<Number>(), suppliedTypeOf<Matrix>())

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.useViaGaussianElimination(
    field: Field<Number>,
): Unit = useViaGaussianElimination<Number, Matrix>(field, suppliedTypeOf<Number>())

@Suppliable
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, _: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.useViaGaussianElimination(): Unit =
    useViaGaussianElimination<Number, Matrix>(suppliedTypeOf<Number>())

@SupplianceProvided
context(koneContextRegistry: KoneContextRegistry.Provider)
public inline fun <@Supply reified Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.viaGaussianElimination(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): DeterminantComputer<Number, Matrix> {
    // The registry is read once and reused for both the membership check and the lookup.
    val registry = koneContextRegistry.get()
    val key = Field.Key<Number>(numberType)
    // contains is checked before get, so a missing Field entry leads to the descriptive error
    // below.
    if (registry.contains(key)) return viaGaussianElimination<Number, Matrix>(registry.get(key))
    // The matrix type prints as "?" because the lookup never involves it.
    throw KoneContextRequestError("DeterminantComputer.viaGaussianElimination<${numberType}, ?> requested absent key $key")
}

@SupplianceProvided
context(_: MutableOwnedProviderRegistry)
/**
 * The lambda, not a finished computer, is what goes to RegisteredValueProvider.cached. It captures
 * the given field, and the entry is keyed by the pair (numberType, matrixType).
 */
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<out Number>> DeterminantComputer.Companion.setViaGaussianElimination(
    field: Field<Number>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit = DeterminantComputer.Key<Number, Matrix>(numberType, matrixType).correspondsTo(RegisteredValueProvider.cached { viaGaussianElimination<Number, Matrix>(field) })

@SupplianceProvided
context(_: MutableOwnedProviderRegistry, _: KoneContextRegistry.Provider)
/**
 * The Field is resolved by the registry overload inside the lambda. A missing Field.Key therefore
 * raises KoneContextRequestError wherever the lambda runs, and not necessarily during this
 * registration.
 */
public inline fun <@Supply reified Number : Any, @Supply reified Matrix : MDList2<out Number>> DeterminantComputer.Companion.setViaGaussianElimination(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
    @SupplianceProvided matrixType: SuppliedType = suppliedTypeOf<Matrix>(),
): Unit = DeterminantComputer.Key<Number, Matrix>(numberType, matrixType).correspondsTo(RegisteredValueProvider.cached { viaGaussianElimination<Number, Matrix>(numberType) })

@SupplianceProvided
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>)
/**
 * Registers a value rather than a computer. When the lambda runs, it builds a computer from field
 * and takes the determinant of matrix.get(). Because the key holds only numberType, two matrix
 * types with the same number type write to the same DeterminantKey.
 */
public inline fun <@Supply reified Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.useViaGaussianElimination(
    field: Field<Number>,
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): Unit = DeterminantKey<Number>(numberType).correspondsTo(RegisteredValueProvider.cached { with(viaGaussianElimination<Number, Matrix>(field)) { determinant(matrix.get()) } })

@SupplianceProvided
context(_: MutableOwnedProviderRegistry, matrix: MatrixWithProperties.Provider<Number, Matrix>, _: KoneContextRegistry.Provider)
/**
 * Same as above, but the Field comes from the context registry inside the lambda, so an absent
 * Field key fails only when the determinant is requested.
 */
public inline fun <@Supply reified Number : Any, Matrix : MDList2<out Number>> DeterminantComputer.Companion.useViaGaussianElimination(
    @SupplianceProvided numberType: SuppliedType = suppliedTypeOf<Number>(),
): Unit = DeterminantKey<Number>(numberType).correspondsTo(RegisteredValueProvider.cached { with(viaGaussianElimination<Number, Matrix>(numberType)) { determinant(matrix.get()) } })
