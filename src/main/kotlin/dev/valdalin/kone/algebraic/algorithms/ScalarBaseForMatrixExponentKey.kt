/*
 * Defines a registry key for a ScalarBaseForMatrixFunction over Number, carrying a runtime type
 * descriptor for Number. Its secondary constructor stores that descriptor under the key's own
 * qualified name. It stores a descriptor of the keyed function type under
 * SuppliedTypeRegistryKey's name, then calls afterSuppliance. toString reads the first entry back
 * to print the key with its type argument.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.SupplianceProvided
import dev.valdalin.kone.suppliedTypes.SuppliedProjection
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply
import dev.valdalin.kone.suppliedTypes.suppliedTypesStorageDelegate
import kotlin.reflect.KVariance

@Suppliable
public class ScalarBaseForMatrixExponentKey<@Supply Number>() : SuppliedTypeRegistryKey<ScalarBaseForMatrixFunction<Number>>(), SuppliableClass {
    /**
     * Index 0 is the Number descriptor, the only element the constructor stores under this name.
     */
    override fun toString(): String = "dev.valdalin.kone.algebraic.algorithms.ScalarBaseForMatrixExponentKey<${suppliedTypesStorage["dev.valdalin.kone.algebraic.algorithms.ScalarBaseForMatrixExponentKey"]!![0]}>"
    override var suppliedTypesStorage: Map<String, List<SuppliedType>> by suppliedTypesStorageDelegate()
    
    @SupplianceProvided
    public constructor(
        @SupplianceProvided suppliedTypeParameterForNumber: SuppliedType,
    ) : this() {
        // The descriptor names ScalarBaseForMatrixFunction, the keyed type, not this key class.
        // Its single argument is INVARIANT because ScalarBaseForMatrixFunction<Number> appears
        // unprojected in the supertype.
        val selfType = SuppliedType.Regular(
            name = "dev.valdalin.kone.algebraic.algorithms.ScalarBaseForMatrixFunction",
            projections = listOf(
                SuppliedProjection.Regular(KVariance.INVARIANT, suppliedTypeParameterForNumber),
            ),
            isMarkedNullable = false
        )
        suppliedTypesStorage = mapOf(
            "dev.valdalin.kone.algebraic.algorithms.ScalarBaseForMatrixExponentKey" to listOf(suppliedTypeParameterForNumber),
            "dev.valdalin.kone.registry.SuppliedTypeRegistryKey" to listOf(selfType)
        )
        afterSuppliance()
    }
}
