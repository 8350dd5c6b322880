package recentgames

import games.Game
import pm.tech.network.MwResult

/**
 * Keeps the recent games up to date: a launched game goes first, and [loadRecent] asks the
 * server again.
 */
interface RecentGamesLoader {

    suspend fun recordGame(game: Game)

    /** The same as [recordGame], as the game launch store calls it. */
    suspend fun add(game: Game) = recordGame(game)

    suspend fun loadRecent(limit: Int, key: String?): MwResult<*, *>
}
