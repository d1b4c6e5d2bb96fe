package dev.valdalin.kone.algebraic.util

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Multiplies [arg] by itself [multiplier] times (using bits from lowest to highest).
 * For negative [multiplier] the negation of [arg] is multiplied by the absolute value of [multiplier]:
 *
 * i.e. result = a + a + ... + a ([multiplier]-times for positive [multiplier]) or (-a) + ... + (-a) (|[multiplier]|-times for negative [multiplier]).
 *
 * @param lazyZero call-by-name argument used as an additive zero ("a + 0 = a")
 * @param additionOp additive semigroup or monoid operation
 * @param negationOp additive inverse operation
 *
 */
inline fun <Number : Any> rightMultiplyByDoubling(
    arg: Number,
    multiplier: Int,
    lazyZero: () -> Number,
    additionOp: (Number, Number) -> Number,
    negationOp: (Number) -> Number
): Number =
    if (multiplier >= 0) {
        // Invariant for the loops below: result + barg * bmult always equals arg * multiplier. For
        // multiplier 6 (binary 110) the steps are barg = 2a with bmult 3, then result = 2a and
        // barg = 4a with bmult 1. The final sum gives 2a + 4a = 6a.
        var barg = arg
        var bmult = multiplier
        if (bmult == 0) return lazyZero()
        // This first loop only skips the low zero bits, doubling barg each time. result is seeded
        // with barg at the lowest set bit, so lazyZero is called only for a zero multiplier and a
        // zero is never added.
        while (bmult != 1) {
            if (bmult and 1 == 0) {
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
            } else {
                var result = barg
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
                while (bmult != 1) {
                    if (bmult and 1 == 0) {
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    } else {
                        // result is always the left operand and the doubled value the right one.
                        // This keeps the order of the terms when additionOp is not commutative.
                        result = additionOp(result, barg)
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    }
                }
                // The loop stops while bmult is still 1, so the top bit is added here. In total
                // there are floor(log2 multiplier) doublings and one addition fewer than the
                // number of set bits.
                return additionOp(result, barg)
            }
        }
        // Reached only when multiplier is a power of two. Every bit below the top was zero, so
        // barg already holds the whole result.
        barg
    } else {
        var barg = negationOp(arg)
        // For Int.MIN_VALUE the negation overflows back to Int.MIN_VALUE. Since ushr reads its
        // bits as the unsigned 2^31, the result is still (-arg) added 2^31 times.
        var bmult = -multiplier
        if (bmult == 0) return lazyZero()
        while (bmult != 1) {
            if (bmult and 1 == 0) {
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
            } else {
                var result = barg
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
                while (bmult != 1) {
                    if (bmult and 1 == 0) {
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    } else {
                        result = additionOp(result, barg)
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    }
                }
                return additionOp(result, barg)
            }
        }
        barg
    }

/**
 * Implementation of extended RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as unsigned value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier]).
 *
 * @param additionOp additive semigroup or monoid operation used for doubling [arg]
 * @param additionToBaseOp operation used to add the doubled [arg] to the accumulated [base]
 *
 */
@PublishedApi
internal inline fun <Number> rightAddMultipliedByDoublingInternalLogic(
    base: Number,
    arg: Number,
    multiplier: Int,
    additionOp: (Number, Number) -> Number,
    additionToBaseOp: (baseNumber: Number, argNumber: Number) -> Number
): Number {
    var barg = arg
    var bmult = multiplier
    // A zero multiplier returns base without calling either operation.
    if (bmult == 0) return base
    var result = base
    while (bmult != 1) {
        if (bmult and 1 == 0) {
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        } else {
            // Each set bit adds the current doubling of arg to result through additionToBaseOp,
            // with result as the left operand. The doubling itself always goes through additionOp.
            result = additionToBaseOp(result, barg)
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        }
    }
    return additionToBaseOp(result, barg)
}

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as signed value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier] or (-1): -a - ... - a ([multiplier]-times for negative [multiplier]).
 *
 * @param additionOp additive semigroup operation
 * @param negationOp additive inverse operation
 *
 */
inline fun <Number: Any> rightAddMultipliedByDoubling(
    base: Number,
    arg: Number,
    multiplier: Int,
    additionOp: (Number, Number) -> Number,
    negationOp: (Number) -> Number
): Number =
    if (multiplier >= 0)
        /**
         * Both operations are additionOp here. For a negative multiplier, arg is negated once and
         * -multiplier is used as the count. For Int.MIN_VALUE that count stays negative and is
         * read as 2^31 by the unsigned shifts.
         */
        rightAddMultipliedByDoublingInternalLogic(base, arg, multiplier, additionOp, additionOp)
    else {
        rightAddMultipliedByDoublingInternalLogic(base, negationOp(arg), -multiplier, additionOp, additionOp)
    }

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as signed value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier] or (-1): -a - ... - a ([multiplier]-times for negative [multiplier]).
 *
 * @param additionOp additive semigroup operation
 * @param rightSubtractionOp subtraction of the argument from the base
 *
 */
inline fun <Number: Any> rightAddMultipliedByDoubling(
    base: Number,
    arg: Number,
    multiplier: Int,
    additionOp: (Number, Number) -> Number,
    rightSubtractionOp: (baseNumber: Number, argNumber: Number) -> Number
): Number =
    if (multiplier >= 0)
        /**
         * For a negative multiplier arg is never negated. Its doublings are built with additionOp,
         * and each one is taken off base by rightSubtractionOp. For example, multiplier -3 gives
         * (base - arg) - 2arg.
         */
        rightAddMultipliedByDoublingInternalLogic(base, arg, multiplier, additionOp, additionOp)
    else
        rightAddMultipliedByDoublingInternalLogic(base, arg, -multiplier, additionOp, rightSubtractionOp)

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Multiplies [arg] by itself [multiplier] times (using bits from lowest to highest),
 * where [multiplier] is interpreted as unsigned value:
 *
 * i.e. result = a + a + ... + a ([multiplier]-times for positive [multiplier] or (2^32 + [multiplier])-times for negative [multiplier]).
 *
 * @param lazyZero additive zero ("a + 0 = a")
 * @param additionOp additive semigroup or monoid operation
 *
 */
inline fun <Number> rightMultiplyByDoubling(
    arg: Number,
    multiplier: Int,
    lazyZero: () -> Number,
    additionOp: (Number, Number) -> Number
): Number {
    var barg = arg
    // ushr shifts in zeros, so a negative multiplier is read as 2^32 + multiplier. For -1 that
    // means 31 doublings and 31 additions.
    var bmult = multiplier
    if (bmult == 0) return lazyZero()
    while (bmult != 1) {
        if (bmult and 1 == 0) {
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        } else {
            var result = barg
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
            while (bmult != 1) {
                if (bmult and 1 == 0) {
                    barg = additionOp(barg, barg)
                    bmult = bmult ushr 1
                } else {
                    result = additionOp(result, barg)
                    barg = additionOp(barg, barg)
                    bmult = bmult ushr 1
                }
            }
            return additionOp(result, barg)
        }
    }
    return barg
}

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as unsigned value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier]).
 *
 * @param additionOp additive semigroup or monoid operation
 *
 */
inline fun <Number> rightAddMultipliedByDoubling(
    base: Number,
    arg: Number,
    multiplier: Int,
    additionOp: (Number, Number) -> Number
): Number {
    var barg = arg
    var bmult = multiplier
    var result = base
    // base is returned untouched for a zero multiplier, so no zero value is needed here, unlike
    // the variants that take lazyZero.
    if (bmult == 0) return result
    while (bmult != 1) {
        if (bmult and 1 == 0) {
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        } else {
            result = additionOp(result, barg)
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        }
    }
    return additionOp(result, barg)
}

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Multiplies [arg] by itself [multiplier] times (using bits from lowest to highest).
 * For negative [multiplier] the negation of [arg] is multiplied by the absolute value of [multiplier]:
 *
 * i.e. result = a + a + ... + a ([multiplier]-times for positive [multiplier]) or (-a) + ... + (-a) (|[multiplier]|-times for negative [multiplier]).
 *
 * @param lazyZero call-by-name argument used as an additive zero ("a + 0 = a")
 * @param additionOp additive semigroup or monoid operation
 * @param negationOp additive inverse operation
 *
 */
inline fun <Number : Any> rightMultiplyByDoubling(
    arg: Number,
    multiplier: Long,
    lazyZero: () -> Number,
    additionOp: (Number, Number) -> Number,
    negationOp: (Number) -> Number
): Number =
    if (multiplier >= 0) {
        // Same scheme as the Int version, with at most 62 doublings for a positive Long.
        var barg = arg
        var bmult = multiplier
        if (bmult == 0L) return lazyZero()
        while (bmult != 1L) {
            if (bmult and 1L == 0L) {
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
            } else {
                var result = barg
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
                while (bmult != 1L) {
                    if (bmult and 1L == 0L) {
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    } else {
                        result = additionOp(result, barg)
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    }
                }
                return additionOp(result, barg)
            }
        }
        barg
    } else {
        var barg = negationOp(arg)
        // For Long.MIN_VALUE the negation overflows back to itself, and ushr reads it as 2^63. So
        // (-arg) is added 2^63 times.
        var bmult = -multiplier
        if (bmult == 0L) return lazyZero()
        while (bmult != 1L) {
            if (bmult and 1L == 0L) {
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
            } else {
                var result = barg
                barg = additionOp(barg, barg)
                bmult = bmult ushr 1
                while (bmult != 1L) {
                    if (bmult and 1L == 0L) {
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    } else {
                        result = additionOp(result, barg)
                        barg = additionOp(barg, barg)
                        bmult = bmult ushr 1
                    }
                }
                return additionOp(result, barg)
            }
        }
        barg
    }

/**
 * Implementation of extended RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as unsigned value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier]).
 *
 * @param additionOp additive semigroup or monoid operation used for doubling [arg]
 * @param additionToBaseOp operation used to add the doubled [arg] to the accumulated [base]
 *
 */
@PublishedApi
internal inline fun <Number> rightAddMultipliedByDoublingInternalLogic(
    base: Number,
    arg: Number,
    multiplier: Long,
    additionOp: (Number, Number) -> Number,
    additionToBaseOp: (baseNumber: Number, argNumber: Number) -> Number
): Number {
    var barg = arg
    var bmult = multiplier
    if (bmult == 0L) return base
    var result = base
    while (bmult != 1L) {
        if (bmult and 1L == 0L) {
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        } else {
            result = additionToBaseOp(result, barg)
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        }
    }
    return additionToBaseOp(result, barg)
}

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as signed value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier] or (-1): -a - ... - a ([multiplier]-times for negative [multiplier]).
 *
 * @param additionOp additive semigroup operation
 * @param negationOp additive inverse operation
 *
 */
inline fun <Number: Any> rightAddMultipliedByDoubling(
    base: Number,
    arg: Number,
    multiplier: Long,
    additionOp: (Number, Number) -> Number,
    negationOp: (Number) -> Number
): Number =
    if (multiplier >= 0)
        rightAddMultipliedByDoublingInternalLogic(base, arg, multiplier, additionOp, additionOp)
    else {
        // -multiplier stays negative for Long.MIN_VALUE, and the unsigned shifts in the callee
        // read it as 2^63.
        rightAddMultipliedByDoublingInternalLogic(base, negationOp(arg), -multiplier, additionOp, additionOp)
    }

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as signed value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier] or (-1): -a - ... - a ([multiplier]-times for negative [multiplier]).
 *
 * @param additionOp additive semigroup operation
 * @param rightSubtractionOp subtraction of the argument from the base
 *
 */
inline fun <Number: Any> rightAddMultipliedByDoubling(
    base: Number,
    arg: Number,
    multiplier: Long,
    additionOp: (Number, Number) -> Number,
    rightSubtractionOp: (baseNumber: Number, argNumber: Number) -> Number
): Number =
    if (multiplier >= 0)
        /**
         * For a negative multiplier arg is not negated. Each doubling is subtracted from base by
         * rightSubtractionOp, so multiplier -3 gives (base - arg) - 2arg.
         */
        rightAddMultipliedByDoublingInternalLogic(base, arg, multiplier, additionOp, additionOp)
    else
        rightAddMultipliedByDoublingInternalLogic(base, arg, -multiplier, additionOp, rightSubtractionOp)

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Multiplies [arg] by itself [multiplier] times (using bits from lowest to highest),
 * where [multiplier] is interpreted as unsigned value:
 *
 * i.e. result = a + a + ... + a ([multiplier]-times for positive [multiplier] or (2^64 + [multiplier])-times for negative [multiplier]).
 *
 * @param lazyZero additive zero ("a + 0 = a")
 * @param additionOp additive semigroup or monoid operation
 *
 */
inline fun <Number> rightMultiplyByDoubling(
    arg: Number,
    multiplier: Long,
    lazyZero: () -> Number,
    additionOp: (Number, Number) -> Number
): Number {
    var barg = arg
    // ushr shifts in zeros, so a negative multiplier is read as 2^64 + multiplier. For -1 that
    // means 63 doublings and 63 additions.
    var bmult = multiplier
    if (bmult == 0L) return lazyZero()
    while (bmult != 1L) {
        if (bmult and 1L == 0L) {
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        } else {
            var result = barg
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
            while (bmult != 1L) {
                if (bmult and 1L == 0L) {
                    barg = additionOp(barg, barg)
                    bmult = bmult ushr 1
                } else {
                    result = additionOp(result, barg)
                    barg = additionOp(barg, barg)
                    bmult = bmult ushr 1
                }
            }
            return additionOp(result, barg)
        }
    }
    return barg
}

/**
 * Implementation of the RightMultiplyByDoubling algorithm: the group power by number of bits of the exponent.
 *
 * Adds [multiplier]-multiplied [arg] (with the use of doubling algorithm) to [base]
 * where [multiplier] is interpreted as unsigned value:
 *
 * i.e. result = base + a + ... + a ([multiplier]-times for positive [multiplier]).
 *
 * @param additionOp additive semigroup or monoid operation
 *
 */
inline fun <Number> rightAddMultipliedByDoubling(
    base: Number,
    arg: Number,
    multiplier: Long,
    additionOp: (Number, Number) -> Number
): Number {
    var barg = arg
    var bmult = multiplier
    // A zero multiplier returns base without calling additionOp.
    if (bmult == 0L) return base
    var result = base
    while (bmult != 1L) {
        if (bmult and 1L == 0L) {
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        } else {
            result = additionOp(result, barg)
            barg = additionOp(barg, barg)
            bmult = bmult ushr 1
        }
    }
    return additionOp(result, barg)
}
