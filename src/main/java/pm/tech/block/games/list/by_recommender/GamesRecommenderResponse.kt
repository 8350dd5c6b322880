/*
 * Serializable page of games plus the server-side total used to detect the list's end.
 */
package pm.tech.block.games.list.by_recommender

import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse

@Serializable
data class GamesRecommenderResponse(
    val items: List<GameResponse>,
    val total: Int
)
