package app.account.balance

import kotlinx.serialization.Serializable

/**
 * The body of api/account/balances. total is available plus bonus; unsettled bets and pending
 * withdrawals are held apart from the available amount.
 */
@Serializable
data class AccountBalance(
    val currency: String? = null,
    val available: Double = 0.0,
    val bonus: Double = 0.0,
    val total: Double = 0.0,
    val unsettledBets: Double = 0.0,
    val pendingWithdraw: Double = 0.0,
)

typealias Balance = AccountBalance
