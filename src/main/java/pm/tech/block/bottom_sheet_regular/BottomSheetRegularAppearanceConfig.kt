package pm.tech.block.bottom_sheet_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A plain bottom sheet; its content comes from the screen's other blocks.
 */
@Serializable
@SerialName("bottomSheetRegular")
data class BottomSheetRegularAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
