/*
 * A map whose keys are compared by a supplied Equality and Hashing. build fills a private hash map
 * that groups nodes into buckets by hash and searches each bucket by equality, then returns it
 * typed as KoneMap.
 */
package dev.valdalin.kone.collections.map

import dev.valdalin.kone.relations.Equality
import dev.valdalin.kone.relations.Hashing

public interface KoneMap<K, out V> {
    public val keysView: Iterable<K>
    public fun getNodeOrNull(key: K): KoneMapNode<K, V>?

    public companion object
}

public class KoneMapNode<out K, out V>(public val key: K, public val value: V)

public interface KoneMutableMap<K, V> : KoneMap<K, V> {
    public operator fun set(key: K, value: V)
}

/**
 * Keys are told apart by keyEquality and keyHashing, not by equals and hashCode; set inserts or
 * replaces.
 */
public fun <K, V> KoneMap.Companion.build(
    keyEquality: Equality<K>,
    keyHashing: Hashing<K>,
    builder: KoneMutableMap<K, V>.() -> Unit,
): KoneMap<K, V> = KoneHashMap<K, V>(keyEquality, keyHashing).apply(builder)

private class KoneHashMap<K, V>(
    private val keyEquality: Equality<K>,
    private val keyHashing: Hashing<K>,
) : KoneMutableMap<K, V> {
    // Keys with the same hash share one bucket list; set keeps at most one node per key under
    // keyEquality within it.
    private val buckets = HashMap<Int, MutableList<KoneMapNode<K, V>>>()

    // The keys are recomputed on each iteration, so later additions show. Their order follows the
    // HashMap's buckets.
    override val keysView: Iterable<K> = Iterable { buckets.values.asSequence().flatten().map { it.key }.iterator() }

    override fun getNodeOrNull(key: K): KoneMapNode<K, V>? =
        buckets[keyHashing.run { key.hash() }]?.firstOrNull { keyEquality.run { it.key equalsTo key } }

    override fun set(key: K, value: V) {
        val bucket = buckets.getOrPut(keyHashing.run { key.hash() }) { mutableListOf() }
        val index = bucket.indexOfFirst { keyEquality.run { it.key equalsTo key } }
        // Replacing builds a new node, since a node's key and value are read-only.
        if (index == -1) bucket.add(KoneMapNode(key, value)) else bucket[index] = KoneMapNode(key, value)
    }
}
