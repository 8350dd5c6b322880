package gardavia

import pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreboardFeatureFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardsSource

/** Builds the live scores features' factory over [source]. */
fun interface ScoreBoardsFeatureAssistedFactory {
    fun create(source: ScoreboardsSource): BetScoreboardFeatureFactory
}
