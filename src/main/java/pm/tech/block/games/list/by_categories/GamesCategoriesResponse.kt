/*
 * Serializable page of games plus the total count across all pages.
 */
package pm.tech.block.games.list.by_categories

import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse

@Serializable
data class GamesCategoriesResponse(
    val items: List<GameResponse>,
    val total: Int
)
