/*
 * Builds reduced rationals, divides pairs of big integers by their greatest common divisor, and
 * registers the rational context in a provider registry. The four divideByGCD overloads cover each
 * mix of signed and unsigned operands and share one pattern. Each takes the nonnegative gcd. If
 * the gcd is zero it returns two zeros, and otherwise it returns both quotients. Calling set needs
 * a MutableOwnedProviderRegistry in context, and that registry receives the mappings.
 */
@file:JvmName("BigLongRationalKt")

package dev.valdalin.kone.algebraic

import dev.valdalin.kone.contexts.invoke
import dev.valdalin.kone.numberTheory.gcd
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.correspondsTo
import dev.valdalin.kone.registry.withImpliedUsingFirst
import dev.valdalin.kone.relations.Hashing
import dev.valdalin.kone.relations.Order
import dev.valdalin.kone.relations.Reification
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType

// Builds the fraction reduced by the greatest common divisor of numerator and denominator.
public fun BigLongRational.Companion.from(
    numerator: BigLong,
    denominator: UBigLong = UBigLong.context.one
): BigLongRational {
    UBigLong.context {
        // A zero denominator goes to divisionByZero before any gcd is taken.
        if (denominator.isZero) divisionByZero()
    }
    // The denominator is converted to signed for the gcd, and the result is made nonnegative so
    // the sign stays on the numerator. For example, -6/4 has gcd 2 and becomes -3/2, and 0/5 has
    // gcd 5 and becomes 0/1.
    val greatestCommonDivisor = BigLong.context { numerator.gcd(valueOf(denominator)) }.absoluteValue
    return BigLongRational(
        BigLong.context { numerator / greatestCommonDivisor },
        UBigLong.context { denominator / greatestCommonDivisor },
    )
}

public fun divideByGCD(first: BigLong, second: BigLong): BigLongBigLongQuotientsByGCD = BigLong.context {
    val gcd = first.gcd(second).absoluteValue
    // The gcd is zero only when both inputs are zero, so returning zeros avoids dividing by zero.
    if (UBigLong.context { gcd.isZero }) BigLongBigLongQuotientsByGCD(BigLong.context.zero, BigLong.context.zero)
    else BigLongBigLongQuotientsByGCD(first / gcd, second / gcd)
}

public fun divideByGCD(first: UBigLong, second: BigLong): UBigLongBigLongQuotientsByGCD {
    // The signed operand's absolute value keeps the gcd in the unsigned domain, and the sign
    // survives in the quotient. For example, 4 and -6 give 2 and -3.
    val gcd = UBigLong.context { first.gcd(second.absoluteValue) }
    return if (UBigLong.context { gcd.isZero }) UBigLongBigLongQuotientsByGCD(UBigLong.context.zero, BigLong.context.zero)
    else UBigLongBigLongQuotientsByGCD(
        UBigLong.context { first / gcd },
        BigLong.context { second / gcd },
    )
}

public fun divideByGCD(first: BigLong, second: UBigLong): BigLongUBigLongQuotientsByGCD {
    val gcd = UBigLong.context { first.absoluteValue.gcd(second) }
    return if (UBigLong.context { gcd.isZero }) BigLongUBigLongQuotientsByGCD(BigLong.context.zero, UBigLong.context.zero)
    else BigLongUBigLongQuotientsByGCD(
        BigLong.context { first / gcd },
        UBigLong.context { second / gcd },
    )
}

public fun divideByGCD(first: UBigLong, second: UBigLong): UBigLongUBigLongQuotientsByGCD {
    val gcd = UBigLong.context { first.gcd(second) }
    return if (UBigLong.context { gcd.isZero }) UBigLongUBigLongQuotientsByGCD(UBigLong.context.zero, UBigLong.context.zero)
    else UBigLongUBigLongQuotientsByGCD(
        UBigLong.context { first / gcd },
        UBigLong.context { second / gcd },
    )
}

// Registers the rational context under every structure key it provides.
context(_: MutableOwnedProviderRegistry)
public fun BigLongRationalContext.set() {
    listOf(
        Reification.Key<BigLongRational>(SuppliedType.Regular("dev.valdalin.kone.algebraic.BigLongRational", listOf<SuppliedProjection>(), false)),
        Field.Key<BigLongRational>(SuppliedType.Regular("dev.valdalin.kone.algebraic.BigLongRational", listOf<SuppliedProjection>(), false)),
        Order.Key<BigLongRational>(SuppliedType.Regular("dev.valdalin.kone.algebraic.BigLongRational", listOf<SuppliedProjection>(), false)),
        Hashing.Key<BigLongRational>(SuppliedType.Regular("dev.valdalin.kone.algebraic.BigLongRational", listOf<SuppliedProjection>(), false)),
    ).forEach {
        // Every key is mapped to the same singleton context object.
        it.withImpliedUsingFirst correspondsTo BigLongRationalContext
    }
}
