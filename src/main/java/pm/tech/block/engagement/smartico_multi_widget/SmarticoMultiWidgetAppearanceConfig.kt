package pm.tech.block.engagement.smartico_multi_widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The gamification widget that combines several kinds of content.
 */
@Serializable
@SerialName("smarticoMultiWidget")
data class SmarticoMultiWidgetAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
