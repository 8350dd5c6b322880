package scoreboard3

import app.jalvedor.mapping.ScoreboardContract

/** Builds the event page's scoreboard feature factory over the page's scoreboard poller. */
internal fun interface ScoreboardFeatureProvider {
    fun create(longPolling: ScoreboardContract): ScoreboardFeatureFactory
}
