package pm.tech.block.bottom_sheet_regular.logout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The logout bottom sheet: a title, a description and two buttons side by side.
 */
@Serializable
@SerialName("bottomSheetLogout")
data class BottomSheetLogoutAppearanceConfig(
    override val id: String,
    val title: String,
    val description: String,
    val leftButton: ButtonConfig,
    val rightButton: ButtonConfig,
) : AppearanceConfig()
