package dev.valdalin.kone.relations

/**
 * Decides whether two values are equal in the sense of the structure that supplies it.
 */
public interface Equality<T> {
    public infix fun T.equalsTo(other: T): Boolean = this == other
}

context(equality: Equality<T>)
public infix fun <T> T.eq(other: T): Boolean = with(equality) { this@eq equalsTo other }

context(equality: Equality<T>)
public infix fun <T> T.neq(other: T): Boolean = !(this eq other)
