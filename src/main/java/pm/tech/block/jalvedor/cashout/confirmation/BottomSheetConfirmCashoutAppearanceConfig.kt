package pm.tech.block.jalvedor.cashout.confirmation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bottom sheet that asks before cashing a bet out. The descriptions take the offered amount
 * for "%s"; the second one is shown when the offer changed since the user asked.
 */
@Serializable
@SerialName("bottomSheetConfirmCashout")
data class BottomSheetConfirmCashoutAppearanceConfig(
    override val id: String,
    val title: String,
    val description: String,
    val amountChangedDescription: String,
    val leftButton: ButtonConfig,
    val rightButton: ButtonConfig,
) : AppearanceConfig()
