/*
 * Holds one sport event's info as decoded by kotlinx.serialization: identifiers, category,
 * tournament, status, stage, start time, competitors and a translated sport name, plus an optional
 * scoreboard, description and set of extra content types.
 */
package pm.tech.block.sports_event_full_v5.event_info.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType
import pm.tech.core.utils.sport.domain.SportEventStatus
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * Fields without defaults, including the trailing sportTranslation, must be present when decoding;
 * the three nullable ones fall back to null when their keys are absent.
 */
@Serializable
data class SportEventInfoResponse(
    val id: String,
    val sportId: String,
    val category: CategoryResponse,
    val tournament: TournamentResponse,
    val status: SportEventStatus,
    val stage: Int,
    val startsAt: ServerDateTime,
    val competitors: List<CompetitorResponse>,
    // Serialized under the lowercase key "scoreboard".
    @SerialName("scoreboard")
    val scoreBoard: ScoreboardResponse? = null,
    val description: String? = null,
    val availableAdditionalContentTypes: Set<SportAdditionalRemoteContentType>? = null,
    val sportTranslation: String,
)
