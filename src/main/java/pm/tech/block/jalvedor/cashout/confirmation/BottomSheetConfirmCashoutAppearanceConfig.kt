package pm.tech.block.jalvedor.cashout.confirmation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bottom sheet that asks before cashing a bet out.
 */
@Serializable
@SerialName("bottomSheetConfirmCashout")
data class BottomSheetConfirmCashoutAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
