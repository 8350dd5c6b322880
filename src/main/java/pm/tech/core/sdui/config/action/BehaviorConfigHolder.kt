/*
 * Declares a serializable behavior node, tagged "holder", that groups a list of child behaviors
 * with a list of predicates. Each predicate is read and written through
 * BlockPredicateConfigSerializer.
 */
@file:UseSerializers(BlockPredicateConfigSerializer::class)

package pm.tech.core.sdui.config.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import pm.tech.core.sdui.config.predicate.BlockPredicateConfigSerializer

import pm.tech.core.sdui.config.predicate.BlockPredicateConfig

@SerialName("holder")
@Serializable
data class BehaviorConfigHolder(
    override val id: String,
    val predicates: List<BlockPredicateConfig>,
    val behaviors: List<BehaviorConfig>,
) : BehaviorConfig() {
    /**
     * A holder never has arguments or a next action of its own. Its chained work lives in
     * behaviors.
     */
    override val arguments: Map<String, String>? = null

    /**
     * Because this is null, a holder never continues a chain itself.
     */
    override val nextAction: BehaviorConfig? = null

    // A holder is left unchanged; its behaviors are transformed instead.
    override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): BehaviorConfig = this
}
