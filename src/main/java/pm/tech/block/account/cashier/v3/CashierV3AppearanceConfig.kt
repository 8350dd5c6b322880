/*
 * Defines the serializable appearance configs for the deposit and withdraw cashier blocks. The
 * serial names select the subclass when decoding.
 */
package pm.tech.block.account.cashier.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

sealed class CashierV3AppearanceConfig : AppearanceConfig() {

    /**
     * Declared on the base class so the presenter can read the error title, message and button
     * from either subclass.
     */
    abstract val errorState: ErrorState

    @Serializable
    @SerialName("depositCashierV3")
    data class Deposit(
        override val id: String,
        override val errorState: ErrorState,
    ) : CashierV3AppearanceConfig()

    @Serializable
    @SerialName("withdrawCashierV3")
    data class Withdraw(
        override val id: String,
        override val errorState: ErrorState,
    ) : CashierV3AppearanceConfig()

    @Serializable
    data class ErrorState(
        val title: String,
        val message: String,
        val button: ButtonConfig,
    )
}
