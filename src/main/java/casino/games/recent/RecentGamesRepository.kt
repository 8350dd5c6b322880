package casino.games.recent

import app.cache.CacheArgs
import kotlinx.coroutines.flow.Flow
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface RecentGamesRepository {
    /**
     * Observe recent games from cache
     */
    fun observeRecentGames(limit: Int, productType: String?): Flow<List<GameResponse>>

    /**
     * Load recent games from API and cache them
     * @return MwResult<Unit, NetworkError<Unit>> - success if loaded and cached, error otherwise
     */
    suspend fun loadRecentGames(limit: Int, productType: String?): MwResult<Unit, NetworkError<Unit>>

    data class RecentGamesArgs(
        val limit: Int,
        val productType: String?
    ) : CacheArgs {
        override val kind: CacheArgs.CacheKind = CacheArgs.CacheKind.GamesRecent
        // One hour: 60 × 60 × 1000 = 3_600_000 ms.
        override val ttlMs: Long = 3_600_000L
        // Both limit and productType are in the id, so each pair is cached separately; limit 10
        // and limit 20 never share an entry.
        override val id: String
            get() = "api/v1/casino/games/recent/limit:$limit, productType:$productType"

        override fun toString(): String = "Args(limit=$limit, productType=$productType)"
    }
}
