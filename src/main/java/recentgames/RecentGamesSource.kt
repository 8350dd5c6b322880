package recentgames

import games.Game
import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult

/**
 * The games the user launched lately, per product type (null: all of them).
 */
interface RecentGamesSource {

    /** The games known now for [key], or null when none have been loaded yet. */
    fun getRecentGames(key: String?): List<Game>?

    /**
     * While logged in, loads the first [limit] games for [key] (retrying a failed load) and sends
     * the games each time they change; an error for each failed load.
     */
    suspend fun refreshRecent(limit: Int, key: String?): Flow<MwResult<List<Game>?, Unit>>
}
