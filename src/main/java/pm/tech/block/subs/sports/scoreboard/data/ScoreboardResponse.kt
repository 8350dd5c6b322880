package pm.tech.block.subs.sports.scoreboard.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.scoreboard.data.serializers.ScoreboardResponseScoresTypeSerializer

/**
 * The live scoreboard of an event. translation is the current period or time text, present only
 * while the event runs; scores holds one column per score kind, each with one value per
 * competitor.
 */
@Serializable
data class ScoreboardResponse(
    val translation: String? = null,
    val scores: List<Score> = emptyList(),
) {

    @Serializable
    data class Score(
        val translation: String,
        val type: Type,
        val scores: List<String> = emptyList(),
    ) {

        @Serializable(with = ScoreboardResponseScoresTypeSerializer::class)
        @Keep
        enum class Type(val value: Int) {
            UNKNOWN(0),
            MAIN(1),
            ADDITIONAL(2),
        }
    }
}
