package dev.valdalin.kone.algebraic

/**
 * Whether [element] is not the monoid's zero, with the monoid as the explicit receiver: `ring isNotZero x`.
 */
public infix fun <N> Monoid<N>.isNotZero(element: N): Boolean = element.isNotZero()
