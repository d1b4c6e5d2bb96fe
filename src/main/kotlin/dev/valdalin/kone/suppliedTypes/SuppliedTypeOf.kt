/*
 * The files were written for a compiler plugin that hands each @Supply type parameter a runtime
 * descriptor. That plugin is not used here. Its stand-in is Kotlin's own reification: suppliedTypeOf
 * is inline with a reified type parameter and builds the descriptor from typeOf<T>(), and every
 * function that needs descriptors of its @Supply type parameters is inline with them reified.
 */
package dev.valdalin.kone.suppliedTypes

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KVariance
import kotlin.reflect.typeOf

/**
 * A projection's variance is the use-site one, or the declaration-site variance of that type parameter when the use
 * site is invariant: `suppliedTypeOf<Vector2<Double>>()` is `Vector2<out kotlin.Double>` for `class Vector2<out N>`.
 */
public inline fun <reified T> suppliedTypeOf(): SuppliedType = typeOf<T>().toSuppliedType()

@PublishedApi
internal fun KType.toSuppliedType(): SuppliedType {
    val classifier = classifier as KClass<*>
    return SuppliedType.Regular(
        classifier.qualifiedName!!,
        arguments.mapIndexed { index, projection ->
            val variance = projection.variance ?: error("Star projections have no supplied type: $this")
            SuppliedProjection.Regular(
                if (variance == KVariance.INVARIANT) classifier.typeParameters[index].variance else variance,
                projection.type!!.toSuppliedType(),
            )
        },
        isMarkedNullable,
    )
}
