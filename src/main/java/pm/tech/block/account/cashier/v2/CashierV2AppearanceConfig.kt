/*
 * Describes the server-driven cashier block in its deposit and withdrawal forms. kotlinx
 * serialization picks the form by the type name depositCashierV2 or withdrawCashierV2. Both forms
 * carry the same fields, so code can read them through the sealed base.
 */
package pm.tech.block.account.cashier.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The cashier web page; when the page reports how the payment ended, the matching action runs.
 */
sealed class CashierV2AppearanceConfig : AppearanceConfig() {

    /**
     * Each outcome action is optional and null by default, so a config without one still decodes.
     * The error state has no default and must be present.
     */
    abstract val successAction: BehaviorConfig?
    abstract val failedAction: BehaviorConfig?
    abstract val pendingAction: BehaviorConfig?
    abstract val errorState: ErrorState

    @Serializable
    @SerialName("depositCashierV2")
    data class Deposit(
        override val id: String,
        override val successAction: BehaviorConfig? = null,
        override val failedAction: BehaviorConfig? = null,
        override val pendingAction: BehaviorConfig? = null,
        override val errorState: ErrorState,
    ) : CashierV2AppearanceConfig()

    /**
     * Has the same fields as Deposit; only the serial name differs.
     */
    @Serializable
    @SerialName("withdrawCashierV2")
    data class Withdraw(
        override val id: String,
        override val successAction: BehaviorConfig? = null,
        override val failedAction: BehaviorConfig? = null,
        override val pendingAction: BehaviorConfig? = null,
        override val errorState: ErrorState,
    ) : CashierV2AppearanceConfig()

    /**
     * Shown when the cashier link cannot be loaded.
     */
    @Serializable
    data class ErrorState(
        val title: String,
        val message: String,
        val button: ButtonConfig,
    )
}
