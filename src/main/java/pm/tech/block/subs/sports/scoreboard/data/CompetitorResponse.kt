package pm.tech.block.subs.sports.scoreboard.data

import kotlinx.serialization.Serializable

/**
 * One side of an event. slugIcon is the path of the competitor's image and may be absent.
 */
@Serializable
data class CompetitorResponse(
    val competitorId: String,
    val competitorName: String,
    val slugIcon: String? = null,
)
