/*
 * Serializable cash-out outcome pairing an amount and bet id with a CashoutResult status.
 */
package pm.tech.block.subs.bet_history.cashout_feature.data

import kotlinx.serialization.Serializable

@Serializable
data class CashoutResponse(
    val amount: Double,
    val betId: String,
    val result: CashoutResult
)
