package dev.valdalin.kone.contexts

/**
 * Marks a context: a structure whose members are used by bringing it into scope.
 */
public interface KoneContext

/**
 * Runs [block] with the context as its receiver and returns the block's result.
 */
public inline operator fun <C : KoneContext, R> C.invoke(block: C.() -> R): R = block()
