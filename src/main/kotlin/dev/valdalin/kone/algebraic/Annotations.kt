package dev.valdalin.kone.algebraic

/**
 * Marks members that are meant to be used through a context (a receiver or a context parameter).
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
public annotation class UseContextual

@RequiresOptIn
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
public annotation class UnsafeKoneApi
