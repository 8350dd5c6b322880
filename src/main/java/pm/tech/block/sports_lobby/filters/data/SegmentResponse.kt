package pm.tech.block.sports_lobby.filters.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A segmented filter of a sport (e.g. live, today, upcoming). Disabled segments are not shown;
 * the first active and enabled one is selected when the user has not chosen one.
 */
@Serializable
data class SegmentResponse(
    @SerialName("id")
    val identifier: String,
    val translation: String,
    @SerialName("isEnabled")
    val enabled: Boolean,
    @SerialName("isActive")
    val active: Boolean,
)
