/*
 * Holds a bet id with a cash-out amount, serializable through kotlinx.serialization.
 */
package pm.tech.block.subs.bet_history.cashout_feature

import kotlinx.serialization.Serializable

@Serializable
data class CashoutInfoResponse(
    val betId: String,
    val amount: Double
)
