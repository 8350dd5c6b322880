/*
 * Describes the server-driven appearance of deposit details, decoded by kotlinx.serialization
 * under the type name "paymentHistoryDepositDetails". It supplies the repeat button, the section
 * titles, the status labels and the fallback text for a missing payment method.
 */
package pm.tech.block.payment.history.details.deposit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.block.payment.history.shared.TransactionStatus
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("paymentHistoryDepositDetails")
internal data class DepositDetailsAppearanceConfig(
    @SerialName("id") override val id: String,
    @SerialName("undefined") val undefined: UndefinedState,
    val repeatButton: ButtonConfig,
    val cancellationDetailsTitle: String,
    val transactionDetailsTitle: String,
    val statusTranslations: Map<TransactionStatus, String>
) : AppearanceConfig() {

    /**
     * The presenter uses itemSubTitle as the payment-method value when the transaction's method is
     * null or empty.
     */
    @Serializable
    data class UndefinedState(
        @SerialName("itemSubTitle") val itemSubTitle: String
    )
}
