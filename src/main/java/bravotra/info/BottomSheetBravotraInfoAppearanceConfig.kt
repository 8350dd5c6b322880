package bravotra.info

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bonus information bottom sheet: a title, a description and two buttons side by side.
 */
@Serializable
@SerialName("bottomSheetBravotraInfo")
data class BottomSheetBravotraInfoAppearanceConfig(
    override val id: String,
    val title: String,
    val description: String,
    val leftButton: ButtonConfig,
    val rightButton: ButtonConfig,
) : AppearanceConfig()
