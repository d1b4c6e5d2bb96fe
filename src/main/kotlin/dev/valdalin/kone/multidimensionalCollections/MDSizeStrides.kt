package dev.valdalin.kone.multidimensionalCollections

import dev.valdalin.kone.collections.iterables.KoneIterator

/**
 * A shape with its row-major strides. The iterator visits every index of the shape once, the last
 * coordinate fastest: for 2×3 that is (0,0), (0,1), (0,2), (1,0), …. A shape with a zero length
 * has no indices.
 */
public class MDSizeStrides(private val size: List<UInt>) {
    private val strides: List<UInt> = List(size.size) { dimension -> size.drop(dimension + 1).fold(1u) { product, length -> product * length } }
    private val contentSize: UInt = size.fold(1u) { product, length -> product * length }

    public fun iterator(): KoneIterator<MDIndex> = object : KoneIterator<MDIndex> {
        private var offset = 0u
        override fun hasNext(): Boolean = offset < contentSize
        override fun getNext(): MDIndex = MDIndex(List(size.size) { dimension -> offset / strides[dimension] % size[dimension] })
        override fun moveNext() { offset++ }
    }
}
