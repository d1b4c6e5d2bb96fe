/*
 * The structures' operations as top-level functions that take the structure as a context parameter. Inside a
 * structure's scope its own members win; these serve where the structure is only a context parameter.
 */
package dev.valdalin.kone.algebraic

context(semigroup: Semigroup<N>)
public operator fun <N> N.plus(other: N): N = with(semigroup) { this@plus + other }

context(monoid: Monoid<N>)
public fun <N> N.isZero(): Boolean = with(monoid) { this@isZero.isZero() }

context(monoid: Monoid<N>)
public fun <N> N.isNotZero(): Boolean = with(monoid) { this@isNotZero.isNotZero() }

context(group: Group<N>)
public operator fun <N> N.unaryMinus(): N = with(group) { -this@unaryMinus }

context(group: Group<N>)
public operator fun <N> N.minus(other: N): N = with(group) { this@minus - other }

context(semiring: Semiring<N>)
public operator fun <N> N.times(other: N): N = with(semiring) { this@times * other }

context(field: Field<N>)
public operator fun <N> N.div(other: N): N = with(field) { this@div / other }
