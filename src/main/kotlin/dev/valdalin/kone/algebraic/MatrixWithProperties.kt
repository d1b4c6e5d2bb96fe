/*
 * A matrix together with what is known about it. The entries are the wrapped matrix's; properties is
 * a registry of facts about it (its determinant, whether it is diagonal, its transpose, …), bound
 * while the wrapper is built. The use… functions of the algorithms bind such facts: they run with the
 * properties being built and a Provider of the matrix in context.
 */
package dev.valdalin.kone.algebraic

import dev.valdalin.kone.multidimensionalCollections.MDList2
import dev.valdalin.kone.registry.MutableOwnedProviderRegistry
import dev.valdalin.kone.registry.OwnedProviderRegistry
import dev.valdalin.kone.registry.ProviderRegistry

public class MatrixWithProperties<Number, Matrix : MDList2<out Number>> private constructor(
    matrix: Matrix,
    public val properties: OwnedProviderRegistry<Any?>,
) : MDList2<Number> by matrix {
    /**
     * Gives the matrix whose properties are being built: [get] the matrix itself, [getWithProperties] the wrapper,
     * which exists once it is built, so only providers that run later may ask for it.
     */
    public interface Provider<Number, Matrix : MDList2<out Number>> {
        public fun get(): Matrix
        public fun getWithProperties(): MatrixWithProperties<Number, Matrix>
    }

    public companion object {
        /**
         * Wraps [matrix] with the properties that [block] binds. Providers bound by [block] run when a property is
         * looked up, so they may use the provider's wrapper.
         */
        public fun <Number, Matrix : MDList2<out Number>> buildWithProvider(
            matrix: Matrix,
            block: MutableOwnedProviderRegistry.(provider: Provider<Number, Matrix>) -> Unit,
        ): MatrixWithProperties<Number, Matrix> {
            var built: MatrixWithProperties<Number, Matrix>? = null
            val properties = ProviderRegistry()
            properties.block(object : Provider<Number, Matrix> {
                override fun get(): Matrix = matrix
                override fun getWithProperties(): MatrixWithProperties<Number, Matrix> =
                    built ?: error("The matrix with properties is used before it is built")
            })
            return MatrixWithProperties(matrix, OwnedProviderRegistry(properties)).also { built = it }
        }
    }
}
