/*
 * Serializable wrapper for a response that holds a list of games.
 */
package pm.tech.block.integrated.games.games_swimlane.data

import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse

@Serializable
data class GamesResponse(
    val items: List<GameResponse>
)
