/*
 * Serializable payload pairing an amount and bet id with a PriceChangePolicy for cashing out.
 */
package pm.tech.block.subs.bet_history.cashout_feature.data

import kotlinx.serialization.Serializable

@Serializable
data class CashoutRequest(
    val amount: Double,
    val betId: String,
    val priceChangePolicy: PriceChangePolicy,
)
