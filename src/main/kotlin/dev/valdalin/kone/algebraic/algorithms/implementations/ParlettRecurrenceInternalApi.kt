/*
 * Opt-in marker at ERROR level: any use of a marked declaration that does not opt in fails to
 * compile.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
public annotation class ParlettRecurrenceInternalApi
