package pm.tech.block.bottom_sheet_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bottom sheet that asks before removing all outcomes from the bet slip.
 */
@Serializable
@SerialName("bottomSheetRemoveAllOutcomes")
data class BottomSheetRemoveAllOutcomesAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
