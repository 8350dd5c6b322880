package pm.tech.block.smartico.account_widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The gamification widget of the account screen.
 */
@Serializable
@SerialName("smarticoAccountWidget")
data class SmarticoAccountWidgetAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
