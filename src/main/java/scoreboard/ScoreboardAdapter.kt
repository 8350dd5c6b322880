package scoreboard

/** The scoreboard mapper under the name the event-row factory uses. */
typealias ScoreboardAdapter = app.scoreboard.state.StateMapper
