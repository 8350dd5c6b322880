package pm.tech.block.balance_info

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The balance rows (total, bonus, available) and the deposit and withdraw buttons. Tapping a row
 * runs its action.
 */
@Serializable
@SerialName("balanceInfo")
data class BalanceInfoAppearanceConfig(
    override val id: String,
    val totalBalanceItem: Item,
    val bonusItem: Item? = null,
    val availableItem: Item,
    val depositBtn: ButtonConfig,
    val withdrawBtn: ButtonConfig,
) : AppearanceConfig() {

    @Serializable
    data class Item(
        val title: String,
        val leadingIcon: ImageConfig,
        val trailingIcon: ImageConfig,
        val action: BehaviorConfig,
    )
}
