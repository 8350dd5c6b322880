/*
 * Defines the action, state and event types of a zenterix feature built on Feature. A Zenterix
 * action pairs a bet id with its RawBetResponse. The state tracks whether one bet id is loading
 * and can keep the last bet response. Events report success or failure for a bet id, or ask for a
 * confirmation dialog with a count of existing bets.
 */
package app.dravenor.network

import app.feature.state.Feature
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

interface ZenterixContract : Feature<ZenterixContract.ZenterixAction, ZenterixContract.ZenterixState, ZenterixContract.ZenterixEvent> {
    sealed class ZenterixAction {
        data class Zenterix(val betId: String, val rawBetResponse: RawBetResponse) : ZenterixAction()
        /**
         * ForceZenterix carries no RawBetResponse.
         */
        data class ForceZenterix(val betId: String) : ZenterixAction()
    }

    sealed class ZenterixEvent {
        data class ZenterixSuccessful(val betId: String) : ZenterixEvent()
        data class FailedToZenterix(val betId: String) : ZenterixEvent()
        data class ShowConfirmationDialog(val betId: String, val existingBetsCount: Int) : ZenterixEvent()
    }

    /**
     * lastBetResponse defaults to null, so a new state needs only a LoadingState.
     */
    data class ZenterixState(
        val loadingState: LoadingState,
        val lastBetResponse: LastBetResponse? = null
    ) {

        /**
         * This is null while Idle. Loading holds a single betId, so the state tracks one zenterix at
         * a time.
         */
        val loadingBetId: String?
            get() = (loadingState as? LoadingState.Loading)?.betId

        data class LastBetResponse(
            val betId: String,
            val rawBetResponse: RawBetResponse
        )

        sealed class LoadingState {
            data object Idle : LoadingState()
            data class Loading(val betId: String) : LoadingState()
        }
    }
}
