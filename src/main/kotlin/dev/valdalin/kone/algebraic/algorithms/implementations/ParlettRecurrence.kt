/*
 * Context-parameter bridges that let a Matrix call atomicBlockImage or image directly whenever the
 * matching computer is in scope, forwarding to that computer's member of the same name.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.ComplexNumber
import dev.valdalin.kone.multidimensionalCollections.MDList2

@ParlettRecurrenceInternalApi
context(parlettRecurrenceAtomicBlockImageComputer: ParlettRecurrenceAtomicBlockImageComputer<Number, Matrix>)
public fun <Number, Matrix : MDList2<Number>> Matrix.atomicBlockImage(): Matrix =
    with(parlettRecurrenceAtomicBlockImageComputer) { this@atomicBlockImage.atomicBlockImage() }

@ParlettRecurrenceInternalApi
context(parlettRecurrence: ParlettRecurrence<Number, Matrix>)
/**
 * The entries must be ComplexNumber values; the call resolves to the image member of the
 * ParlettRecurrence in context.
 */
public fun <Number, Matrix : MDList2<ComplexNumber<Number>>> Matrix.image(): Matrix =
    with(parlettRecurrence) { this@image.image() }
