package app.cashout

import app.feature.state.Feature

interface CashoutContract : Feature<CashoutContract.CashoutAction, CashoutContract.State, CashoutContract.CashoutResult> {

    /**
     * Both collections are keyed by bet id and default to empty.
     */
    data class State(
        val possibleCashouts: Map<String, Boolean> = emptyMap(),
        val processingCashouts: Set<String> = emptySet(),
    )

    sealed interface CashoutAction {
        object ObserveAllAction : CashoutAction
        /**
         * Takes a list so several bets can be observed through one action.
         */
        data class ObserveCashout(val betIds: List<String>) : CashoutAction
        data class Cashout(val betId: String) : CashoutAction
        object CashoutAllAction : CashoutAction
    }

    sealed interface CashoutResult {
        data class BetCashedOut(val betId: String) : CashoutResult
        data class FailedToCashout(val betId: String) : CashoutResult
        object CashoutCompleteAll : CashoutResult
    }
}
