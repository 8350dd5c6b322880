package pm.tech.block.top_sports_v2.filters.network

import kotlinx.serialization.Serializable

/**
 * All three fields are required, so a payload missing any fails to decode.
 */
@Serializable
internal data class TopSportResponse(
    val id: String,
    val icon: String,
    val translation: String,
)
