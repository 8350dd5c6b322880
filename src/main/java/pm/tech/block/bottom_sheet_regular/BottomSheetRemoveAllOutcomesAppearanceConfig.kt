package pm.tech.block.bottom_sheet_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bottom sheet that asks before removing all outcomes from the bet slip: a title, a
 * description and two buttons side by side (the left one cancels, the right one confirms).
 */
@Serializable
@SerialName("bottomSheetRemoveAllOutcomes")
data class BottomSheetRemoveAllOutcomesAppearanceConfig(
    override val id: String,
    val title: String,
    val description: String,
    val leftButton: ButtonConfig,
    val rightButton: ButtonConfig,
) : AppearanceConfig()
