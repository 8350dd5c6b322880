/*
 * Serializable appearance config, tagged "catfishEngagement" for polymorphic decoding, that
 * carries only the overridden id.
 */
package pm.tech.block.engagement.catfish

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("catfishEngagement")
data class CatfishAppearanceConfig(
    override val id: String
): AppearanceConfig()
