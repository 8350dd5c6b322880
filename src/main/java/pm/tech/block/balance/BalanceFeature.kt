/*
 * Declares what the balance feature accepts and exposes: a single Reload intent flagged with
 * whether swipe-to-refresh asked for it, and idle, loading or loaded states, the last holding five
 * amounts as Double.
 */
package pm.tech.block.balance

import app.feature.state.Feature

interface BalanceFeature: Feature<BalanceFeature.BalanceIntent, BalanceFeature.BalanceState, Nothing> {

    sealed class BalanceIntent {
        data class Reload(
            val isRequestedBySwipeToRefresh: Boolean
        ): BalanceIntent()
    }

    sealed class BalanceState {
        object IdleState: BalanceState()

        data class Loading(
            val isRequestedBySwipeToRefresh: Boolean
        ): BalanceState()

        data class Loaded(
            val total: Double,
            val unsettledBets: Double,
            val pendingWithdrawBets: Double,
            val available: Double,
            val bonus: Double
        ): BalanceState()
    }

}
