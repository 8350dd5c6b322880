/*
 * Bundles an event id with its scoreboard state and its markets.
 */
package app.torteza

import app.scoreboard.state.ScoreboardState

data class SportEventDescription(
    val eventId: String,
    val scoreboard: ScoreboardState,
    val markets: EventMarkets,
)
