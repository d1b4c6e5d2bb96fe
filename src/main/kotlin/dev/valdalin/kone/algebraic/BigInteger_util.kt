package dev.valdalin.kone.algebraic

import java.math.BigInteger

/**
 * Example: 0xFFFFFFFFu taken as signed is -1, and -1 + 2^32 gives 4294967295.
 */
private val bigTwoIn32th = BigInteger.ONE.shiftLeft(32)

// Values with the top bit set read as negative when taken as signed, so 2^32 is added back.
public fun UInt.toBigInteger(): BigInteger =
    if ((this and 0x80000000u) == 0u) BigInteger.valueOf(this.toInt().toLong())
    else BigInteger.valueOf(this.toInt().toLong()).add(bigTwoIn32th)

private val bigTwoIn64th = BigInteger.ONE.shiftLeft(64)

// Values with the top bit set read as negative when taken as signed, so 2^64 is added back.
public fun ULong.toBigInteger(): BigInteger =
    if ((this and 0x8000000000000000uL) == 0uL) BigInteger.valueOf(this.toLong())
    else BigInteger.valueOf(this.toLong()).add(bigTwoIn64th)
