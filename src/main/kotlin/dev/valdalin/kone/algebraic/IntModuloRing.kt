/*
 * Implements arithmetic on Int values by a fixed nonzero modulus, together with reification and
 * hashing for Int. The constructor checks the modulus and turns it into its absolute value. Each
 * ring operation, including those mixed with Long, UInt and ULong operands, ends by taking the
 * remainder by that modulus. Results follow the sign rule of Kotlin's %, while hash returns a
 * non-negative residue.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.maybe.None
import dev.valdalin.kone.maybe.Some
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.relations.reificationException

/**
 * Ring of integers modulo [modulus]
 *
 * @param modulus does not have to be positive
 *
 * @throws IllegalArgumentException when [modulus] is 0
 */
@UseContextual
public class IntModuloRing(
    modulus: Int,
) : Ring<Int>, Reification<Int>, Hashing<Int> {
    /**
     * The check runs before the property initializer below, so a zero modulus throws
     * IllegalArgumentException before the sign is handled.
     */
    init { require(modulus != 0) { "modulus can not be zero" } }
    /**
     * Stores the absolute value, so a modulus of -7 becomes 7 and gives the same ring as 7.
     */
    public val modulus: Int = if (modulus > 0) modulus else -modulus
    
    /**
     * The remainder takes the sign of the dividend: with modulus 5, 2 plus -6 gives -4 % 5 = -4,
     * not 1.
     */
    @UseContextual
    override fun Int.plus(other: Int): Int = ((this.toLong() + other) % modulus).toInt()
    @UseContextual
    override fun Int.minus(other: Int): Int = ((this.toLong() - other) % modulus).toInt()
    @UseContextual
    override fun Int.times(other: Int): Int = ((this.toLong() * other) % modulus).toInt()
    /**
     * Computes modulus minus the receiver: with modulus 5, 2 maps to 3, while zero stays zero
     * instead of becoming 5.
     */
    @UseContextual
    override fun Int.unaryMinus(): Int = if (this == 0) 0 else modulus - this
    
    /**
     * The Long variants take the remainder in Long and convert only afterwards, so the magnitude
     * is below modulus and fits in Int.
     */
    @UseContextual
    override fun Long.plus(other: Int): Int = ((this + other) % modulus).toInt()
    @UseContextual
    override fun Long.minus(other: Int): Int = ((this - other) % modulus).toInt()
    @UseContextual
    override fun Long.times(other: Int): Int = (((this % modulus) * other) % modulus).toInt()
    @UseContextual
    override fun valueOf(arg: Int): Int = arg % modulus
    @UseContextual
    override fun valueOf(arg: Long): Int = (arg % modulus).toInt()
    /**
     * A UInt argument widens to Long and a ULong argument is reduced as an unsigned value before
     * narrowing to Int, so values beyond the signed range keep their residues.
     */
    @UseContextual
    override fun valueOf(arg: UInt): Int = (arg.toLong() % modulus).toInt()
    @UseContextual
    override fun valueOf(arg: ULong): Int = (arg % modulus.toULong()).toInt()
    
    @UseContextual
    override fun Int.plus(other: Long): Int = ((this + other) % modulus).toInt()
    @UseContextual
    override fun Int.minus(other: Long): Int = ((this - other) % modulus).toInt()
    @UseContextual
    override fun Int.times(other: Long): Int = ((this * (other % modulus)) % modulus).toInt()
    
    @UseContextual
    override fun Int.plus(other: UInt): Int = ((this.toLong() + other.toLong()) % modulus).toInt()
    @UseContextual
    override fun Int.minus(other: UInt): Int = ((this.toLong() - other.toLong()) % modulus).toInt()
    @UseContextual
    override fun Int.times(other: UInt): Int = ((this.toLong() * other.toLong()) % modulus).toInt()
    
    /**
     * Converts exactly when the value fits in Long. A larger one is reduced by the modulus and
     * raised by modulus·2^32: the result is congruent to it and, like it, above every Int, so sums
     * and differences with an Int keep their sign and fit in Long.
     */
    private fun ULong.toCongruentLong(): Long =
        (if (this > Long.MAX_VALUE.toULong()) this % modulus.toULong() + (modulus.toULong() shl 32) else this).toLong()
    @UseContextual
    override fun Int.plus(other: ULong): Int = ((this + other.toCongruentLong()) % modulus).toInt()
    @UseContextual
    override fun Int.minus(other: ULong): Int = ((this - other.toCongruentLong()) % modulus).toInt()
    @UseContextual
    override fun Int.times(other: ULong): Int = ((this * (other % modulus.toULong()).toLong()) % modulus).toInt()
    
    @UseContextual
    override fun UInt.plus(other: Int): Int = ((this.toLong() + other) % modulus).toInt()
    @UseContextual
    override fun UInt.minus(other: Int): Int = ((this.toLong() - other) % modulus).toInt()
    @UseContextual
    override fun UInt.times(other: Int): Int = ((this.toLong() * other) % modulus).toInt()
    
    @UseContextual
    override fun ULong.plus(other: Int): Int = ((this.toCongruentLong() + other) % modulus).toInt()
    @UseContextual
    override fun ULong.minus(other: Int): Int = ((this.toCongruentLong() - other) % modulus).toInt()
    @UseContextual
    override fun ULong.times(other: Int): Int = (((this % modulus.toULong()).toLong() * other) % modulus).toInt()
    
    /**
     * Uses mod rather than %, so the hash lies in 0 until modulus: with modulus 5, both -3 and 2
     * hash to 2.
     */
    @UseContextual
    override fun Int.hash(): Int = mod(modulus)
    
    override val zero = 0; override val one = 1
    
    /**
     * Accepts any Int regardless of modulus and returns it unreduced.
     */
    override fun reifyMaybe(element: Any?): Maybe<Int> = if (element is Int) Some(element) else None
    override fun reifyOrNull(element: Any?): Int? = element as? Int
    /**
     * Non-Int input, null included, reaches reificationException.
     */
    override fun reify(element: Any?): Int = element as? Int ?: reificationException()
    override fun contains(element: Any?): Boolean = element is Int
    
    /**
     * Empty receiver for extension functions such as set.
     */
    public companion object
}
