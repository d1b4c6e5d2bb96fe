/*
 * Tests the context registry built by KoneContextRegistry.buildWithProvider. It covers how
 * bindings replace each other, when cached and plain value providers run, how implied keys fill in
 * broader algebraic keys, and how supplied types and keys compare and print. Each test builds its
 * own registry and checks lookups through the indexing operator and getOrNull.
 */
package dev.valdalin.kone.registry

import dev.valdalin.kone.algebraic.BigIntegerContext
import dev.valdalin.kone.algebraic.CommutativeRing
import dev.valdalin.kone.algebraic.DoubleContext
import dev.valdalin.kone.algebraic.Field
import dev.valdalin.kone.algebraic.Ring
import dev.valdalin.kone.algebraic.algorithms.implementations.utils.KoneContextRequestError
import dev.valdalin.kone.contexts.KoneContextRegistry
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.suppliedTypeOf
import kotlin.reflect.KVariance
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

class RegistryTest {
    /**
     * Shared supplied type for Double, used to build every key in these tests.
     */
    private val double = suppliedTypeOf<Double>()

    @Test
    fun bindingsAndProviders() {
        // These counters record how many times each provider body runs.
        var cachedRuns = 0
        var plainRuns = 0
        val registry = KoneContextRegistry.buildWithProvider { provider ->
            Order.Key<Double>(double) correspondsTo BigIntegerContext as Order<*> as Order<Double>
            Order.Key<Double>(double) correspondsTo DoubleContext
            // The provider reads the finished registry through provider.get(), so its body can
            // only run at lookup time. Being cached, it runs once and its result is reused.
            Field.Key<Double>(double) correspondsTo RegisteredValueProvider.cached {
                cachedRuns++
                provider.get()[Order.Key<Double>(double)] as Field<Double>
            }
            Ring.Key<Double>(double) correspondsTo RegisteredValueProvider { plainRuns++; DoubleContext }
        }
        // Nothing ran while building, so providers are lazy.
        assertEquals(0, cachedRuns)
        repeat(2) { assertSame(DoubleContext, registry[Field.Key<Double>(double)]) }
        assertEquals(1, cachedRuns)
        repeat(2) { registry[Ring.Key<Double>(double)] }
        // A plain provider runs on every lookup: two lookups give two runs.
        assertEquals(2, plainRuns)
        // An unbound key gives null from getOrNull, but the indexing operator throws.
        assertNull(registry.getOrNull(CommutativeRing.Key<Double>(double)))
        assertFailsWith<KoneContextRequestError> { registry[CommutativeRing.Key<Double>(double)] }
    }

    @Test
    fun impliedKeys() {
        val ring = CommutativeRing.Key<Double>(double)
        val usingFirst = KoneContextRegistry.buildWithProvider {
            ring correspondsTo BigIntegerContext as CommutativeRing<*> as CommutativeRing<Double>
            // withImpliedUsingFirst keeps the earlier CommutativeRing binding and fills only the
            // still-unbound Ring key with DoubleContext.
            Field.Key<Double>(double).withImpliedUsingFirst correspondsTo DoubleContext
        }
        assertSame<Any>(BigIntegerContext, usingFirst[ring])
        assertSame(DoubleContext, usingFirst[Ring.Key<Double>(double)])
        val overwriting = KoneContextRegistry.buildWithProvider {
            ring correspondsTo BigIntegerContext as CommutativeRing<*> as CommutativeRing<Double>
            // withImplied overwrites the earlier CommutativeRing binding as well.
            Field.Key<Double>(double).withImplied correspondsTo DoubleContext
        }
        assertSame(DoubleContext, overwriting[ring])
        assertSame(DoubleContext, overwriting[Ring.Key<Double>(double)])
    }

    @Test
    fun suppliedTypesAndKeys() {
        val list = suppliedTypeOf<List<Map<String, Int?>>>()
        assertEquals("kotlin.collections.List<out kotlin.collections.Map<kotlin.String, out kotlin.Int?>>", list.toString())
        assertEquals(
            SuppliedType.Regular("kotlin.collections.List", listOf(SuppliedProjection.Regular(KVariance.OUT, suppliedTypeOf<Map<String, Int?>>())), false),
            list,
        )
        // Keys compare by key kind and supplied type, so a hand-built Regular type for
        // kotlin.Double gives an equal key.
        assertEquals(Ring.Key<Double>(double), Ring.Key<Double>(SuppliedType.Regular("kotlin.Double", emptyList(), false)))
        assertNotEquals<Any>(Ring.Key<Double>(double), CommutativeRing.Key<Double>(double))
        // Nullability is part of the supplied type, so a Double? key differs.
        assertNotEquals(Ring.Key<Double>(double), Ring.Key<Double>(suppliedTypeOf<Double?>()))
        assertEquals("dev.valdalin.kone.algebraic.Ring.Key<kotlin.Double>", Ring.Key<Double>(double).toString())
    }
}
