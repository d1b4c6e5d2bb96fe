/*
 * Arithmetic on unsigned big integers. A magnitude is a KoneULongArray of 64-bit limbs, least
 * significant first, with no leading zero limbs, so zero is the empty array and equal values have
 * equal arrays. Addition and subtraction carry limb by limb, multiplication is the schoolbook
 * product, and division is binary long division (shift in one bit of the dividend, subtract the
 * divisor when it fits).
 */
@file:OptIn(ExperimentalUnsignedTypes::class)

package dev.valdalin.kone.algebraic

import dev.valdalin.kone.collections.array.KoneULongArray
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.asComparisonResult

public object UBigLongContext : EuclideanSemiring<UBigLong>, Order<UBigLong> {
    override val zero: UBigLong = UBigLong(KoneULongArray(0u) { 0uL })
    override val one: UBigLong = valueOf(1uL)

    @get:JvmName("isZeroProperty")
    public val UBigLong.isZero: Boolean get() = magnitude.size == 0u
    @get:JvmName("isOneProperty")
    public val UBigLong.isOne: Boolean get() = magnitude.size == 1u && magnitude[0u] == 1uL

    override fun valueOf(arg: UInt): UBigLong = valueOf(arg.toULong())
    override fun valueOf(arg: ULong): UBigLong = normalized(ulongArrayOf(arg))

    override fun UBigLong.compareWith(other: UBigLong): ComparisonResult = compareLimbs(limbs(), other.limbs()).asComparisonResult()

    override fun UBigLong.plus(other: UBigLong): UBigLong {
        val x = limbs()
        val y = other.limbs()
        val result = ULongArray(maxOf(x.size, y.size) + 1)
        var carry = 0uL
        for (i in 0 until result.size - 1) {
            val partial = x.limb(i) + carry
            val sum = partial + y.limb(i)
            result[i] = sum
            carry = (if (partial < carry) 1uL else 0uL) + (if (sum < partial) 1uL else 0uL)
        }
        result[result.size - 1] = carry
        return normalized(result)
    }

    /**
     * Subtracts a magnitude that is not larger than the receiver.
     */
    internal fun UBigLong.minusNotLarger(other: UBigLong): UBigLong = normalized(limbs().also { subtractInPlace(it, other.limbs()) })

    override fun UBigLong.times(other: UBigLong): UBigLong {
        val x = limbs()
        val y = other.limbs()
        val result = ULongArray(x.size + y.size)
        for (i in x.indices) {
            var carry = 0uL
            for (j in y.indices) {
                // x[i]·y[j] + result[i + j] + carry is below 2^128, so the high word takes both carries.
                var high = unsignedMultiplyHigh(x[i], y[j])
                var low = x[i] * y[j]
                low += result[i + j]
                if (low < result[i + j]) high++
                low += carry
                if (low < carry) high++
                result[i + j] = low
                carry = high
            }
            result[i + y.size] = carry
        }
        return normalized(result)
    }

    override fun UBigLong.divrem(other: UBigLong): EuclideanDivisionResult<UBigLong> {
        val divisor = other.limbs()
        if (divisor.isEmpty()) divisionByZero()
        val dividend = limbs()
        val quotient = ULongArray(dividend.size)
        val remainder = ULongArray(divisor.size + 1)
        for (bit in dividend.size * 64 - 1 downTo 0) {
            var carry = (dividend[bit / 64] shr (bit % 64)) and 1uL
            for (i in remainder.indices) {
                val next = remainder[i] shr 63
                remainder[i] = (remainder[i] shl 1) or carry
                carry = next
            }
            if (compareLimbs(remainder, divisor) >= 0) {
                subtractInPlace(remainder, divisor)
                quotient[bit / 64] = quotient[bit / 64] or (1uL shl (bit % 64))
            }
        }
        return EuclideanDivisionResult(normalized(quotient), normalized(remainder))
    }
    override fun UBigLong.div(other: UBigLong): UBigLong = divrem(other).quotient
    override fun UBigLong.rem(other: UBigLong): UBigLong = divrem(other).remainder

    private fun UBigLong.limbs(): ULongArray = ULongArray(magnitude.size.toInt()) { magnitude[it.toUInt()] }
    private fun ULongArray.limb(index: Int): ULong = if (index < size) this[index] else 0uL
    private fun normalized(limbs: ULongArray): UBigLong {
        var size = limbs.size
        while (size > 0 && limbs[size - 1] == 0uL) size--
        return UBigLong(KoneULongArray(size.toUInt()) { limbs[it.toInt()] })
    }
    private fun compareLimbs(x: ULongArray, y: ULongArray): Int {
        for (i in maxOf(x.size, y.size) - 1 downTo 0) {
            val comparison = x.limb(i).compareTo(y.limb(i))
            if (comparison != 0) return comparison
        }
        return 0
    }
    // Subtracts y from x in place; x must not be smaller than y.
    private fun subtractInPlace(x: ULongArray, y: ULongArray) {
        var borrow = 0uL
        for (i in x.indices) {
            val subtrahend = y.limb(i) + borrow
            val nextBorrow = if (subtrahend < borrow || x[i] < subtrahend) 1uL else 0uL
            x[i] -= subtrahend
            borrow = nextBorrow
        }
    }
    private fun unsignedMultiplyHigh(x: ULong, y: ULong): ULong {
        val a = x.toLong()
        val b = y.toLong()
        return (Math.multiplyHigh(a, b) + ((a shr 63) and b) + ((b shr 63) and a)).toULong()
    }
}

/**
 * Digits come from repeated division by the radix, which splits each limb into two 32-bit halves
 * so that every partial dividend fits in a ULong.
 */
public fun UBigLong.toString(radix: Int): String {
    require(radix in 2..36) { "radix $radix is not in 2..36" }
    val limbs = ULongArray(magnitude.size.toInt()) { magnitude[it.toUInt()] }
    var size = limbs.size
    if (size == 0) return "0"
    val divisor = radix.toULong()
    val digits = StringBuilder()
    while (size > 0) {
        var remainder = 0uL
        for (i in size - 1 downTo 0) {
            val high = (remainder shl 32) or (limbs[i] shr 32)
            remainder = high % divisor
            val low = (remainder shl 32) or (limbs[i] and 0xFFFFFFFFuL)
            remainder = low % divisor
            limbs[i] = ((high / divisor) shl 32) or (low / divisor)
        }
        digits.append(remainder.toInt().digitToChar(radix).lowercaseChar())
        while (size > 0 && limbs[size - 1] == 0uL) size--
    }
    return digits.reverse().toString()
}
