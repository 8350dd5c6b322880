/*
 * Snapshot of a paged games list: the games loaded so far, the total, the query and an end-of-list
 * flag.
 */
package app.casino

import pm.tech.block.subs.games_basic.common.GameResponse

data class GamesListLazyState(
    val isInitial: Boolean,
    val query: Map<String, Any>,
    val total: Int,
    val gamesResponse: List<GameResponse>,
    val isBottomReached: Boolean
)
