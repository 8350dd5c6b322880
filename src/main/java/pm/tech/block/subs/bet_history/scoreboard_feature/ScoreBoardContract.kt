/*
 * Defines a scoreboard feature as a Feature typed by its nested event, state and effect classes;
 * state maps string keys to BetScoreboard values, and events request a refresh, replace the params
 * or stop.
 */
package pm.tech.block.subs.bet_history.scoreboard_feature

import app.feature.state.Feature
import pm.tech.block.subs.bet_history.base.BetScoreboard
import kotlin.time.Duration

interface ScoreBoardContract : Feature<ScoreBoardContract.ScoreBoardEvent, ScoreBoardContract.ScoreBoardState, ScoreBoardContract.ScoreBoardEffect> {

    data class ScoreBoardState(
        val items: Map<String, BetScoreboard>,
    )

    sealed class ScoreBoardEvent {
        object ScoreBoardRefresh : ScoreBoardEvent()
        data class ScoreBoardsChanged(val payload: ScoreboardsParams) : ScoreBoardEvent()
        object ScoreBoardStop : ScoreBoardEvent()
    }

    sealed class ScoreBoardEffect {
        /**
         * The only effect type, carrying a Duration until the next update.
         */
        data class OnScoreboardsUpdated(val nextUpdateInterval: Duration) : ScoreBoardEffect()
    }
}
