/*
 * Loads the user's favourite casino games: execute reports only whether the request worked, and
 * the games come through resultFlow; FavoritesArgs is the cache key they are kept under.
 */
package app.cache.games

import app.cache.CacheArgs
import kotlinx.coroutines.flow.Flow
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface CasinoFavoritesRequest {

    /**
     * Stateless cache arguments for the favorites request; callers share the one object.
     */
    object FavoritesArgs : CacheArgs {

        /**
         * 3600000 ms is one hour.
         */
        override val ttlMs: Long = 3600000

        override val kind: CacheArgs.CacheKind = CacheArgs.CacheKind.GamesFavourites

        override val id: String = "api/v1/casino/favorites"

        override fun toString(): String = "Args"
    }

    suspend fun execute(): MwResult<Unit, NetworkError<Unit>>

    val resultFlow: Flow<List<GameResponse>>
}
