package scoreboard3

import app.markets.EventViewContract

/** Builds the scoreboard section's node factory over the page's scoreboard and markets features. */
internal fun interface ScoreboardNodeFactoryAssisted {
    fun build(scoreboardFeature: ScoreboardFeature, marketsListFeature: EventViewContract): ScoreboardComponentFactory
}
