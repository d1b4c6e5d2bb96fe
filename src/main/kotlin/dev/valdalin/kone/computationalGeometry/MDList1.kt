/*
 * Creates Euclidean spaces whose vectors are MDList1 values over a ring or a field and whose
 * points are PointWrapper values around such vectors, and registers those spaces in a context
 * registry builder. The factory functions build the concrete implementation for a given dimension.
 * The registration functions describe the vector and point types as supplied types, build the key,
 * and bind it to a space made from the ring or field that the builder already holds for the number
 * type. That ring or field must therefore be registered before either registration function is
 * called.
 */
package dev.valdalin.kone.computationalGeometry

import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.Ring
import dev.valdalin.kone.contexts.KoneContextRegistryBuilder
import dev.valdalin.kone.multidimensionalCollections.MDList1
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.getWithImplied
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import kotlin.reflect.KVariance

/**
 * Returns the MDList1-backed space over the given ring, passing dimension unchanged to the
 * implementation.
 */
public fun <Number> EuclideanSpaceOverRing.Companion.mdList1(
    ring: Ring<Number>,
    dimension: UInt
): EuclideanSpaceOverRing<Number, MDList1<Number>, PointWrapper<MDList1<Number>>> =
    MDList1EuclideanSpaceOverRing(ring, dimension)

/**
 * Field counterpart of the ring factory above, with the same handling of dimension.
 */
public fun <Number> EuclideanSpaceOverField.Companion.mdList1(
    field: Field<Number>,
    dimension: UInt
): EuclideanSpaceOverField<Number, MDList1<Number>, PointWrapper<MDList1<Number>>> =
    MDList1EuclideanSpaceOverField(field, dimension)

context(koneContextRegistryBuilder: KoneContextRegistryBuilder)
public fun <Number> EuclideanSpaceOverRing.Companion.setMDList1For(
    numberType: SuppliedType,
    dimension: UInt
) {
    // The key's vector type is MDList1 with numberType as a covariant argument, and its point type
    // is PointWrapper of that same MDList1 type. The key passes through getWithImplied before it
    // is bound to the new space.
    koneContextRegistryBuilder.correspondsTo(
        getWithImplied(
            EuclideanSpaceOverRing.Key<Number, MDList1<Number>, PointWrapper<MDList1<Number>>>(
                numberType = numberType,
                vectorType = SuppliedType.Regular(
                    "dev.valdalin.kone.multidimensionalCollections.MDList1",
                    listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                    false
                ),
                pointType = SuppliedType.Regular(
                    "dev.valdalin.kone.computationalGeometry.PointWrapper",
                    listOf(SuppliedProjection.Regular(
                        KVariance.OUT,
                        SuppliedType.Regular(
                            "dev.valdalin.kone.multidimensionalCollections.MDList1",
                            listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                            false
                        )
                    )),
                    false
                )
            )
        ),
        EuclideanSpaceOverRing.mdList1(koneContextRegistryBuilder.get(Ring.Key<Number>(numberType)), dimension)
    )
}

context(koneContextRegistryBuilder: KoneContextRegistryBuilder)
public fun <Number> EuclideanSpaceOverField.Companion.setMDList1For(
    numberType: SuppliedType,
    dimension: UInt
) {
    // Uses the same key layout as the ring registration, but keys a field space and builds it from
    // the field registered for numberType.
    koneContextRegistryBuilder.correspondsTo(
        getWithImplied(
            EuclideanSpaceOverField.Key<Number, MDList1<Number>, PointWrapper<MDList1<Number>>>(
                numberType = numberType,
                vectorType = SuppliedType.Regular(
                    "dev.valdalin.kone.multidimensionalCollections.MDList1",
                    listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                    false
                ),
                pointType = SuppliedType.Regular(
                    "dev.valdalin.kone.computationalGeometry.PointWrapper",
                    listOf(SuppliedProjection.Regular(
                        KVariance.OUT,
                        SuppliedType.Regular(
                            "dev.valdalin.kone.multidimensionalCollections.MDList1",
                            listOf(SuppliedProjection.Regular(KVariance.OUT, numberType)),
                            false
                        )
                    )),
                    false
                )
            )
        ),
        EuclideanSpaceOverField.mdList1(koneContextRegistryBuilder.get(Field.Key<Number>(numberType)), dimension)
    )
}
