package pm.tech.block.sports_lobby.filters.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig

/**
 * A sport of the lobby's sport list: its id, its name in the user's language and its icon.
 */
@Serializable
data class SportResponse(
    @SerialName("id")
    val identifier: String,
    val translation: String,
    val icon: ImageConfig,
)
