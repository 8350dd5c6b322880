/*
 * Declares the cashier feature contract: one Load intent and the Idle, Loading and Loaded-with-URL
 * states it moves through.
 */
package pm.tech.block.account.cashier.v2

import app.feature.state.Feature

interface CashierV2Feature : Feature<CashierV2Feature.Intent2, CashierV2Feature.State, Nothing> {
    sealed class State {
        object Idle : State()
        object Loading : State()
        data class Loaded(val urlToShow: String) : State()
    }

    sealed class Intent2 {
        object Load : Intent2()
    }
}
