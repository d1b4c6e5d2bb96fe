package dev.valdalin.kone.algebraic.algorithms.implementations.utils

/**
 * Raised when a context that a computation depends on is not in the registry it asked.
 */
public class KoneContextRequestError(message: String) : Error(message)
