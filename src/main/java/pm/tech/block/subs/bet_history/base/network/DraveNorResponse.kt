/*
 * Models the JSON body of a bet-history response as kotlinx.serialization data classes. The
 * response holds a page of bets, each bet holds its events, and each event may carry a scoreboard
 * of scores. Bets and events share the State enum, which is decoded through a custom adapter.
 * Fields with defaults may be left out of the JSON.
 */
package pm.tech.block.subs.bet_history.base.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * Both this class and BetResponse read their lists from a JSON key named items. nextTag becomes
 * null when its key is absent.
 */
@Serializable
data class DraveNorResponse(
    @SerialName("items") val bets: List<BetResponse>,
    val nextTag: String? = null,
) {
    /**
     * isFreebet falls back to false and shareCodeRequestBody to null when the JSON omits them.
     */
    @Serializable
    data class BetResponse(
        val betId: String,
        val betSum: Double,
        val createdOn: ServerDateTime,
        val id: Int,
        @SerialName("items") val events: List<Event>,
        val odd: Double,
        val profit: Double,
        val state: State,
        val isFreebet: Boolean = false,
        val shareCodeRequestBody: RawBetResponse? = null,
    ) {
        @Serializable
        data class Event(
            val competitorNames: List<String>,
            val eventId: String,
            val fullSportId: String? = null,
            val gameStart: ServerDateTime? = null,
            val isLive: Boolean,
            val marketName: String,
            val odd: Double,
            val outcomeName: String,
            val scoreboard: Scoreboard? = null,
            val state: State,
            val tournament: String,
        ) {
            @Serializable
            data class Scoreboard(
                val scores: List<Score>,
                val translation: String,
            ) {
                /**
                 * Each Score pairs a list of score strings with its own translation text.
                 */
                @Serializable
                data class Score(
                    val score: List<String>,
                    val translation: String,
                )
            }
        }
    }

    /**
     * State is decoded with DraveNorStateAdapter rather than the generated enum serializer. The
     * SerialName values give the wire spellings, and Keep stops shrinking from removing or
     * renaming these constants.
     */
    @Serializable(with = DraveNorStateAdapter::class)
    @Keep
    enum class State {
        @SerialName("Unsettled") UNSETTLED,
        @SerialName("Win") WIN,
        @SerialName("Lose") LOSE,
        @SerialName("Return") RETURN,
        @SerialName("Cashout") CASHOUT,
        /**
         * The UNKNOWN constant below has no SerialName, so what maps to it is decided by
         * DraveNorStateAdapter.
         */
        @SerialName("DeadHeat") DEADHEAT,
        UNKNOWN,
    }
}
