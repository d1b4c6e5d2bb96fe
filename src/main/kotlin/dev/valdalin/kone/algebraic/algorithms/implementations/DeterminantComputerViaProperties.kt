/*
 * Returns a determinant already recorded in a matrix's properties, if there is one, and otherwise
 * delegates to the fallback computer, which receives the same matrix with its properties.
 */
package dev.valdalin.kone.algebraic.algorithms.implementations

import dev.valdalin.kone.algebraic.MatrixWithProperties
import dev.valdalin.kone.algebraic.algorithms.DeterminantComputer
import dev.valdalin.kone.algebraic.algorithms.DeterminantKey
import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliedType
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
@PublishedApi
internal class DeterminantComputerViaProperties<@Supply Number, Matrix: MDList2<Number>>(
    private val fallbackDeterminantComputer: DeterminantComputer<Number, MatrixWithProperties<Number, Matrix>>,
    private val numberType: SuppliedType,
): DeterminantComputer<Number, MatrixWithProperties<Number, Matrix>> {
    override fun MatrixWithProperties<Number, Matrix>.determinant(): Number {
        // The matrix's properties are wrapped in a registry so a stored determinant can be looked
        // up by key.
        val registry = OwnedProviderRegistry(properties)
        // The key is built from the supplied type of Number.
        val key = DeterminantKey<Number>(numberType)
        // Checks for the key before indexing, so a matrix with no stored determinant goes to the
        // fallback rather than being read from the registry.
        return if (registry.contains(key)) {
            registry[key]
        }
        else fallbackDeterminantComputer.run { determinant() }
    }
}
