/*
 * Holds the texts for a bonus payment-history details block, read by kotlinx serialization under
 * its type tag; the presenter shows the two titles as row labels.
 */
package pm.tech.block.payment.history.details.bonus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("paymentHistoryBonusDetails")
public data class BonusDetailsAppearanceConfig(
    public override val id: String,
    public val undefined: UndefinedState,
    public val cancellationDetailsTitle: String,
    public val transactionDetailsTitle: String,
) : AppearanceConfig() {

    /**
     * Holds fallback text: the presenter shows itemSubTitle when the payment method is null or
     * empty.
     */
    @Serializable
    public data class UndefinedState(
        public val itemSubTitle: String
    )
}
