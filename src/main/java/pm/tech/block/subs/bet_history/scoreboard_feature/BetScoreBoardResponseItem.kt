/*
 * Serializable response item: a list of scores, each pairing score strings with a required
 * translation, plus an optional top-level translation.
 */
package pm.tech.block.subs.bet_history.scoreboard_feature

import kotlinx.serialization.Serializable

@Serializable
data class BetScoreBoardResponseItem(
    val scores: List<Score>,
    val translation: String?,
) {
    @Serializable
    data class Score(
        val score: List<String>,
        val translation: String,
    )
}
