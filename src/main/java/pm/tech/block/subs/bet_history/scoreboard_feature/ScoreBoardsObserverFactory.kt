package pm.tech.block.subs.bet_history.scoreboard_feature

import kotlin.time.Duration

/** Builds the source of the bets' live scores, asking at the config's interval. */
fun interface ScoreBoardsObserverFactory {
    fun create(config: CheckIntervalConfig): ScoreboardsSource

    data class CheckIntervalConfig(val updateInterval: Duration)
}

typealias ScoreBoardsObserverImplAssistedFactory = ScoreBoardsObserverFactory
