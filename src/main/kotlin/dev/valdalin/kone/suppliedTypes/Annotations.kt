package dev.valdalin.kone.suppliedTypes

/**
 * Marks a class or function whose @Supply type parameters are known at runtime.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
public annotation class Suppliable

/**
 * Marks a type parameter (or type argument) whose descriptor is supplied.
 */
@Target(AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
public annotation class Supply

/**
 * Marks the declaration, and its parameters, that take the supplied descriptors explicitly.
 */
@Target(AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
public annotation class SupplianceProvided
