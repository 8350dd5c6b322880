/*
 * Server-driven appearance configuration for the withdrawal details block, decoded by
 * kotlinx.serialization under the type name "paymentHistoryWithdrawalDetails"; it carries the
 * cancel button, section titles, per-status labels and the subtitle used for the undefined state.
 */
package pm.tech.block.payment.history.details.withdrawal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.payment.history.shared.TransactionStatus
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("paymentHistoryWithdrawalDetails")
internal data class WithdrawalDetailsAppearanceConfig(
    override val id: String,
    val undefined: UndefinedState,
    val cancelButton: ButtonConfig,
    val cancellationDetailsTitle: String,
    val transactionDetailsTitle: String,
    val statusTranslations: Map<TransactionStatus, String>,
) : AppearanceConfig() {

    @Serializable
    data class UndefinedState(
        val itemSubTitle: String,
    )
}
