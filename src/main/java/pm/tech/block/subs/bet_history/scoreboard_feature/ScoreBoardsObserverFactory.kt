package pm.tech.block.subs.bet_history.scoreboard_feature

import gardavia.BetScoreboardApi
import kotlin.time.Duration

/** Builds the source of the bets' live scores, asking at the config's interval. */
fun interface ScoreBoardsObserverFactory {
    fun create(config: CheckIntervalConfig): ScoreboardsSource

    data class CheckIntervalConfig(val updateInterval: Duration)

    companion object {
        /** The sources that poll [api]. */
        @JvmStatic
        fun polling(api: BetScoreboardApi): ScoreBoardsObserverFactory =
            ScoreBoardsObserverFactory { ScoreboardPoller(ScoreboardPoller.CheckIntervalConfig(it.updateInterval), api) }
    }
}

typealias ScoreBoardsObserverImplAssistedFactory = ScoreBoardsObserverFactory
