/*
 * Three-valued sign whose integer form, from toSignInt, is -1, 0 or 1.
 */
package dev.valdalin.kone.algebraic

public enum class Sign constructor(
    private val signInt: Int
) {
    Negative(-1),
    Zero(0),
    Positive(1);

    public fun toSignInt(): Int = signInt
}
