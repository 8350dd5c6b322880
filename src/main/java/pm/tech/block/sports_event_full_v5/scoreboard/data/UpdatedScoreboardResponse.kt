/*
 * Decodes a scoreboard update that carries an event status and an optional scoreboard.
 */
package pm.tech.block.sports_event_full_v5.scoreboard.data

import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.core.utils.sport.domain.SportEventStatus

/**
 * A missing scoreboard key decodes as null, while a missing eventStatus makes decoding fail.
 */
@Serializable
data class UpdatedScoreboardResponse(
    val scoreboard: ScoreboardResponse? = null,
    val eventStatus: SportEventStatus
)
