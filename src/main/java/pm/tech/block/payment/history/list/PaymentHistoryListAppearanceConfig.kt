package pm.tech.block.payment.history.list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The list of the account's transactions by day. Tapping a deposit, withdrawal or bonus runs the
 * matching open action; undefined holds the texts for a transaction without title or subtitle.
 */
@Serializable
@SerialName("paymentHistoryList")
data class PaymentHistoryListAppearanceConfig(
    override val id: String,
    val emptyState: State,
    val errorState: State,
    val undefined: Undefined,
    val openDeposit: BehaviorConfig? = null,
    val openWithdrawal: BehaviorConfig? = null,
    val openBonus: BehaviorConfig? = null,
) : AppearanceConfig() {

    @Serializable
    data class State(
        val title: String,
        val message: String,
        val button: ButtonConfig? = null,
    )

    @Serializable
    data class Undefined(
        val title: String,
        val subtitle: String,
    )
}
