/*
 * Serializable tournament data holding an id and a display name.
 */
package pm.tech.block.subs.sports.scoreboard.data

import kotlinx.serialization.Serializable

@Serializable
data class TournamentResponse(
    val id: String,
    val name: String
)
