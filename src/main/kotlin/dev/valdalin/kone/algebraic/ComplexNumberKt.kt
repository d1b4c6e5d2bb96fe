/*
 * The public ways to the complex number structures: the field extension over a number field, and
 * the equality and hashing that compare and hash both parts through the number's own.
 */
@file:JvmName("ComplexNumberKt")

package dev.valdalin.kone.algebraic

import dev.valdalin.kone.relations.Equality
import dev.valdalin.kone.relations.Hashing

public fun <Number> complexNumberFieldExtension(numberField: Field<Number>): FieldExtension<Number, ComplexNumber<Number>> =
    ComplexNumberFieldExtension(numberField)

public fun <Number : Any> complexNumberEquality(numberEquality: Equality<Number>): Equality<ComplexNumber<Number>> =
    ComplexNumberEquality(numberEquality)

public fun <Number : Any> complexNumberHashing(numberHashing: Hashing<Number>): Hashing<ComplexNumber<Number>> =
    ComplexNumberHashing(numberHashing)
