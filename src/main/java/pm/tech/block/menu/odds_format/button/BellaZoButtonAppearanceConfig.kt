package pm.tech.block.menu.odds_format.button

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.menu.odds_format.AvailableBellaZo
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The menu button that shows the odds format in use; the action opens the format picker.
 */
@Serializable
@SerialName("bellaZoButton")
data class BellaZoButtonAppearanceConfig(
    override val id: String,
    val title: String,
    val availableFormats: List<AvailableBellaZo>,
    val action: BehaviorConfig,
) : AppearanceConfig()
