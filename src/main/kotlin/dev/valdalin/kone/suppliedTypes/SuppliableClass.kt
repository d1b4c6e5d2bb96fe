package dev.valdalin.kone.suppliedTypes

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * A class that receives its type arguments at runtime. The storage maps a class's qualified name to the descriptors
 * of that class's type arguments, in declaration order.
 */
public interface SuppliableClass {
    public var suppliedTypesStorage: Map<String, List<SuppliedType>>

    /**
     * Called by a supplying constructor once the storage is assigned.
     */
    public fun afterSuppliance() {}
}

/**
 * Storage that must be assigned before it is read.
 */
public fun <T : Any> suppliedTypesStorageDelegate(): ReadWriteProperty<Any?, T> = Delegates.notNull()
