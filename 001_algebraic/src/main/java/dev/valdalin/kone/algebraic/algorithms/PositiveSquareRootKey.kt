/*
 * A registry key, generic over a supplied Number type, whose registered value is a Maybe<Number>
 * rather than a bare number.
 */
package dev.valdalin.kone.algebraic.algorithms

import dev.valdalin.kone.maybe.Maybe
import dev.valdalin.kone.registry.SuppliedTypeRegistryKey
import dev.valdalin.kone.suppliedTypes.Suppliable
import dev.valdalin.kone.suppliedTypes.SuppliableClass
import dev.valdalin.kone.suppliedTypes.Supply

@Suppliable
public class PositiveSquareRootKey<@Supply Number : Any> : SuppliedTypeRegistryKey<Maybe<Number>>(), SuppliableClass
