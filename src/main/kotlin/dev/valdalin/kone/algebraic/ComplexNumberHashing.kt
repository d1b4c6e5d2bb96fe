/*
 * Combines part hashes from the supplied number hashing.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.relations.Hashing

internal class ComplexNumberHashing<Number: Any>(
    private val numberHashing: Hashing<Number>,
) : Hashing<ComplexNumber<Number>> {
    override fun ComplexNumber<Number>.hash(): Int =
        with(numberHashing) {
            // Weighting by 31 separates swapped parts: hashes 1 and 2 give 33, swapped give 63.
            realPart.hash()*31 +
                    imaginaryPart.hash()
        }
}
