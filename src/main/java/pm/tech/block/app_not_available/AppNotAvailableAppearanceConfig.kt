package pm.tech.block.app_not_available

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The block of the screen shown where the app is not offered: a title and one button.
 */
@Serializable
@SerialName("appNotAvailable")
data class AppNotAvailableAppearanceConfig(
    override val id: String,
    val title: String,
    val button: ButtonConfig,
) : AppearanceConfig()
