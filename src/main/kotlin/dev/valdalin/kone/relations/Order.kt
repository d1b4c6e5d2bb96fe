/*
 * Total orders with a three-way result, plus a registry key that names the order of a type at
 * runtime. It also converts Int compare results and offers a less-or-equal test under an order in
 * context.
 */
package dev.valdalin.kone.relations

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import kotlin.reflect.KVariance

/**
 * A total order.
 */
public interface Order<T> {
    /**
     * The leq function reads only whether this result is Greater.
     */
    public fun T.compareWith(other: T): ComparisonResult

    /**
     * A key is built from the descriptor of T, and keys with equal descriptors compare equal, so a
     * key created at lookup time finds the bound order.
     */
    @Suppliable
    public class Key<@Supply T> @SupplianceProvided constructor(
        @SupplianceProvided suppliedTypeParameterForT: SuppliedType,
    ) : SuppliedTypeRegistryKey<Order<T>>() {
        init {
            // This follows the same layout as the other relation keys: T goes under Order.Key and
            // Order<T> under SuppliedTypeRegistryKey.
            suppliedTypesStorage = mapOf(
                "dev.valdalin.kone.relations.Order.Key" to listOf(suppliedTypeParameterForT),
                "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(SuppliedType.Regular("dev.valdalin.kone.relations.Order", listOf(SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForT)), false)),
            )
            // This runs only once the storage is set, because reading it earlier fails.
            afterSuppliance()
        }
    }
}

/**
 * These are the three outcomes of compareWith; a total order gives exactly one of them for any
 * pair.
 */
public enum class ComparisonResult {
    Less,
    Equal,
    Greater;
}

/**
 * The sign of a `compareTo` result: negative is less, zero is equal, positive is greater.
 */
public fun Int.asComparisonResult(): ComparisonResult = when {
    // Only the sign matters, so a compareTo result of -5 is Less and 7 is Greater.
    this < 0 -> ComparisonResult.Less
    this == 0 -> ComparisonResult.Equal
    else -> ComparisonResult.Greater
}

/**
 * JvmName keeps this function from clashing with the extension, which compiles to the same static
 * signature taking an int.
 */
@JvmName("asComparisonResultOf")
public fun asComparisonResult(value: Int): ComparisonResult = value.asComparisonResult()

context(order: Order<T>)
/**
 * This is true for Less and Equal, so under a total order every value is leq itself.
 */
public infix fun <T> T.leq(other: T): Boolean = with(order) { this@leq.compareWith(other) != ComparisonResult.Greater }
