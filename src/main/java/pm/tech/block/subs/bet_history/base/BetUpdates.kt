/*
 * Returns updated copies of a Bet with new cashout or scoreboard data. Cashouts are looked up by
 * the bet's localId and scoreboards by each event's id, and a key missing from a map keeps the old
 * value.
 */
package pm.tech.block.subs.bet_history.base

internal fun Bet.Cashout.updateCashout(
    betId: String,
    possibleCashouts: Map<String, Double>,
    processingCashouts: Set<String>
): Bet.Cashout {
    // A bet with no entry keeps its current cashout, even an earlier Available one.
    val possibleValue = possibleCashouts[betId]
        ?: return this // No changes here

    return when (possibleValue) {
        // Only an exact 0.0 means Unavailable. For example, {"b1" to 12.5} with "b1" in
        // processingCashouts gives Available(amount = 12.5, processing = true).
        0.0 -> Bet.Cashout.Unavailable
        else -> Bet.Cashout.Available(
            amount = possibleValue,
            processing = processingCashouts.contains(betId)
        )
    }
}

fun Bet.Type.updateTypeScoreboards(scoreboards: Map<String, BetScoreboard>): Bet.Type {
    return when (this) {
        is Bet.Type.Multiple -> copy(events = events.map { event ->
            event.copy(scoreboard = scoreboards[event.id] ?: event.scoreboard)
        })
        is Bet.Type.Single -> copy(
            event = event.copy(scoreboard = scoreboards[event.id]?.let {
                // Single rebuilds the scoreboard from the map entry's title and scores, while
                // Multiple uses the map entry itself. Both give equal data.
                BetScoreboard(title = it.title, scores = it.scores)
            } ?: event.scoreboard)
        )
    }
}

fun Bet.updateBetCashout(
    possibleCashouts: Map<String, Double>,
    processingCashouts: Set<String>
): Bet {
    // Cashout maps are keyed by localId, not by the server id.
    return copy(cashout = cashout.updateCashout(localId, possibleCashouts, processingCashouts))
}


fun Bet.updateBetScoreboards(scoreboards: Map<String, BetScoreboard>): Bet {
    return copy(type = type.updateTypeScoreboards(scoreboards))
}
