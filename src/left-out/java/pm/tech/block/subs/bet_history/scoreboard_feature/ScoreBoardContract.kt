package pm.tech.block.subs.bet_history.scoreboard_feature

import app.feature.state.Feature
import kotlin.time.Duration

interface ScoreBoardContract : Feature<ScoreBoardContract.ScoreBoardEvent, ScoreBoardContract.State, ScoreBoardContract.ScoreBoardEffect> {

    data class State(
        val items: Map<Bet.Id, BetScoreboard>,
    )

    sealed class ScoreBoardEvent {
        object ScoreBoardRefresh : ScoreBoardEvent()
        /**
         * Same map shape as State.items, keyed by bet id.
         */
        data class ScoreBoardsChanged(val payload: Map<Bet.Id, BetScoreboard>) : ScoreBoardEvent()
        object ScoreBoardStop : ScoreBoardEvent()
    }

    sealed class ScoreBoardEffect {
        /**
         * Delay to wait before the next refresh.
         */
        data class OnScoreboardsUpdated(val nextUpdateInterval: Duration) : ScoreBoardEffect()
    }
}
