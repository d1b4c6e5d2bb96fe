/*
 * A KoneList that can take further elements through add.
 */
package dev.valdalin.kone.collections.list

public interface KoneMutableList<E> : KoneList<E> {
    public fun add(element: E)
}
