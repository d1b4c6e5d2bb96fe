/*
 * A scalar function that a matrix function is built on.
 */
package dev.valdalin.kone.algebraic.algorithms

public interface ScalarBaseForMatrixFunction<Number>
