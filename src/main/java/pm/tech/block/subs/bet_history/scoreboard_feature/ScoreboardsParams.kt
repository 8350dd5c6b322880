package pm.tech.block.subs.bet_history.scoreboard_feature

/**
 * What the scoreboards are asked for: by bet id, the ids of the bet's events joined by commas
 * (the body of the scoreboards call).
 */
typealias ScoreboardsParams = Map<String, String>

/** The scoreboards that came back, by event id. */
typealias Scoreboards = Map<String, BetScoreBoardResponseItem>
