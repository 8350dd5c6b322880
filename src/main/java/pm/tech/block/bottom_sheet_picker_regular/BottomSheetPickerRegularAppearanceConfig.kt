package pm.tech.block.bottom_sheet_picker_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A bottom sheet listing the values of a picker field; picking one applies it and closes the sheet.
 */
@Serializable
@SerialName("bottomSheetPickerRegular")
data class BottomSheetPickerRegularAppearanceConfig(
    override val id: String,
    val title: String,
) : AppearanceConfig()
