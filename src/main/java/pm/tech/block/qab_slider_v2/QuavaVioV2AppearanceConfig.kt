package pm.tech.block.qab_slider_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Serialized under the discriminator "quavaVioV2"; config data must use exactly this name.
 */
@Serializable
@SerialName("quavaVioV2")
data class QuavaVioV2AppearanceConfig(
    override val id: String
) : AppearanceConfig()
