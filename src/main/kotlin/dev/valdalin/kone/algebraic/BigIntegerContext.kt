/*
 * Registers one singleton as the BigInteger provider for reification, Euclidean ring, order and
 * hashing lookups, and implements those operations by delegating to java.math.BigInteger. The set
 * extension needs a MutableOwnedProviderRegistry in context and binds each lookup key, with its
 * implied keys, to BigIntegerContext.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.maybe.None
import dev.valdalin.kone.maybe.Some
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImplied
import dev.valdalin.kone.relations.ComparisonResult
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.relations.asComparisonResult
import dev.valdalin.kone.relations.reificationException
import dev.valdalin.kone.suppliedTypes.SuppliedType
import java.math.BigInteger

context(koneContextRegistryBuilder: MutableOwnedProviderRegistry)
public fun BigIntegerContext.set() {
    // Names the type by its fully qualified class name with no type arguments, so all four keys
    // describe the same non-generic type.
    val key = SuppliedType.Regular("java.math.BigInteger", emptyList(), false)

    // The same context answers all four lookups for BigInteger, so each key, together with the
    // keys it implies, maps to BigIntegerContext.
    listOf(
        Reification.Key<BigInteger>(key),
        EuclideanRing.Key<BigInteger>(key),
        Order.Key<BigInteger>(key),
        Hashing.Key<BigInteger>(key),
    ).forEach {
        it.withImplied correspondsTo BigIntegerContext
    }
}

/**
 * Arithmetic of java.math.BigInteger. Division truncates toward zero, so -7 divrem 2 is (-3, -1).
 */
public object BigIntegerContext : Reification<BigInteger>, EuclideanRing<BigInteger>, Order<BigInteger>, Hashing<BigInteger> {
    override fun contains(element: Any?): Boolean = element is BigInteger
    /**
     * The reify variants differ only in how a non-BigInteger is reported: false, None, null or a
     * thrown reification exception; null input takes that path too.
     */
    override fun reifyMaybe(element: Any?): Maybe<BigInteger> = if (element is BigInteger) Some(element) else None
    override fun reifyOrNull(element: Any?): BigInteger? = element as? BigInteger
    override fun reify(element: Any?): BigInteger = element as? BigInteger ?: reificationException()

    /**
     * BigInteger.compareTo yields a negative, zero or positive Int, which is mapped to a
     * ComparisonResult.
     */
    override fun BigInteger.compareWith(other: BigInteger): ComparisonResult = compareTo(other).asComparisonResult()

    override val zero: BigInteger = BigInteger.ZERO
    override val one: BigInteger = BigInteger.ONE

    /**
     * Widening Int to Long is exact, so no value is lost.
     */
    override fun valueOf(arg: Int): BigInteger = BigInteger.valueOf(arg.toLong())
    override fun valueOf(arg: Long): BigInteger = BigInteger.valueOf(arg)
    /**
     * Kotlin's unsigned toBigInteger keeps values non-negative, so ULong.MAX_VALUE becomes
     * 18446744073709551615, not -1.
     */
    override fun valueOf(arg: UInt): BigInteger = arg.toBigInteger()
    override fun valueOf(arg: ULong): BigInteger = arg.toBigInteger()

    override fun BigInteger.unaryMinus(): BigInteger = negate()
    override fun BigInteger.plus(other: BigInteger): BigInteger = add(other)
    override fun BigInteger.minus(other: BigInteger): BigInteger = subtract(other)
    override fun BigInteger.times(other: BigInteger): BigInteger = multiply(other)

    override fun BigInteger.divrem(other: BigInteger): EuclideanDivisionResult<BigInteger> {
        // A zero divisor is rejected through divisionByZero() before divideAndRemainder runs.
        if (other.signum() == 0) divisionByZero()
        // The remainder takes the dividend's sign: 7 divrem -2 gives (-3, 1).
        val (quotient, remainder) = divideAndRemainder(other)
        return EuclideanDivisionResult(quotient, remainder)
    }
    /**
     * div and rem each run a full divrem, so both share its zero-divisor check.
     */
    override fun BigInteger.div(other: BigInteger): BigInteger = divrem(other).quotient
    override fun BigInteger.rem(other: BigInteger): BigInteger = divrem(other).remainder

    override fun toString(): String = "BigIntegerContext"
}
