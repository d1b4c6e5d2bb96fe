package dev.valdalin.kone.misc.canvas

import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.computationalGeometry.default2.EuclideanSpace2OverField
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.contexts.KoneContextRegistryBuilder
import dev.valdalin.kone.registry.RegisteredValueProvider
import dev.valdalin.kone.registry.cached
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf

/**
 * Binds what the canvas needs: [DoubleContext] as the field of doubles, and the plane over the field that the built
 * registry holds, with their implied keys.
 */
public fun DefaultKoneContextRegistryBuilder(provider: KoneContextRegistry.Provider, builder: KoneContextRegistryBuilder) {
    val double = suppliedTypeOf<Double>()
    with(builder) {
        Field.Key<Double>(double).withImplied correspondsTo DoubleContext
        EuclideanSpace2OverField.Key<Double>(double).withImplied correspondsTo RegisteredValueProvider.cached {
            EuclideanSpace2OverField(provider.get()[Field.Key<Double>(double)])
        }
    }
}

public val defaultKoneContextRegistry: KoneContextRegistry =
    KoneContextRegistry.buildWithProvider { provider -> DefaultKoneContextRegistryBuilder(provider, this) }
