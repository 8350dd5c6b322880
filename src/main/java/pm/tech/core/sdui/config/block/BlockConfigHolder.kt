/*
 * Declares a serializable appearance that groups predicate configs with nested appearances, and
 * the file-level UseSerializers sends every BlockPredicateConfig through
 * BlockPredicateConfigSerializer.
 */
@file:UseSerializers(BlockPredicateConfigSerializer::class)

package pm.tech.core.sdui.config.block

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import pm.tech.core.sdui.config.predicate.BlockPredicateConfigSerializer
import pm.tech.core.sdui.config.predicate.BlockPredicateConfig

/**
 * It is recursive, because appearances may hold further holders serialized under "holder".
 */
@Serializable
@SerialName("holder")
data class BlockConfigHolder(
    override val id: String,
    val predicates: List<BlockPredicateConfig>,
    val appearances: List<AppearanceConfig>,
) : AppearanceConfig()
