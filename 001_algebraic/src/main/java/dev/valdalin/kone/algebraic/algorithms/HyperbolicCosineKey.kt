/*
 * Registry key parameterised by Number whose value type is Number itself, not a
 * HyperbolicCosineComputer.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
public class HyperbolicCosineKey<@Supply Number>: SuppliedTypeRegistryKey<Number>()
