/*
 * Declares the intents, state and one-off news that the cashout Feature uses. State maps string
 * ids to Double values and keeps a set of ids in progress. Intents observe or request cashouts,
 * and news reports success or failure per id, or completion of all.
 */
package app.cashout

import app.feature.state.Feature

interface CashoutContract : Feature<CashoutContract.Intent, CashoutContract.State, CashoutContract.News> {

    data class State(
        val possibleCashouts: Map<String, Double> = emptyMap(),
        val processingCashouts: Set<String> = emptySet(),
    )

    sealed interface Intent {
        object ObserveAllAction : Intent
        data class ObserveCashoutAction(val betIds: List<String>) : Intent
        data class CashoutRequest(val betId: String) : Intent
        object CashoutAllAction : Intent
    }

    sealed interface News {
        data class BetCashedOut(val betId: String) : News
        data class FailedToCashout(val betId: String) : News
        object CashoutCompleteAll : News
    }
}
