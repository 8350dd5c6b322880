/*
 * Fetches games through the API and stores non-empty responses in a cache keyed by Args, which
 * observeGames reads. fetchGames reports only success or failure, so callers get the data by
 * collecting observeGames. A success with no items is turned into an error and leaves the cache
 * untouched.
 */
package app.games.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import app.cache.CacheArgs
import app.cache.CacheArgs.CacheKind
import app.cache.CacheDelegateFactory
import app.cache.CacheDelegateFactory.CacheType
import swimlane2.GamesDataSource
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class GamesRepository(
    private val api: GamesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheType,
    private val args: Args,
) : GamesDataSource {

    /**
     * Lazy, so the cache is built on the first fetch or observe rather than at construction.
     */
    private val cache by lazy {
        createCache(cacheType)
    }

    private fun createCache(type: CacheType) = cacheDelegateFactory.create(
        type, GamesResponse.serializer()
    )

    override suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>> {

        val response = api.getGamesByCategories(
            args.query,
        )

        // Storing only non-empty successes keeps an empty reply from overwriting games already
        // cached.
        if (response is MwResult.SuccessResult && response.result.items.isNotEmpty()) {
            cache.store(args, response.result)
        }

        // Success is reduced to Unit and an error is rewrapped, because the data itself travels
        // through the cache.
        return when (response) {
            is MwResult.SuccessResult -> when {
                response.result.items.isEmpty() -> MwResult.ErrorResult(
                    NetworkError.UnexpectedError(IllegalArgumentException("No games found"))
                )

                else -> MwResult.SuccessResult(Unit)
            }

            is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
        }
    }

    override fun observeGames(): Flow<GamesResponse> {
        // filterNotNull drops null cache emissions, so collectors see only stored responses.
        return cache.observe(args).filterNotNull() as Flow<GamesResponse>
    }


    /**
     * Args is the cache key. With query mapOf("cat" to 5, "n" to 10), id is
     * "api/v1/casino/categories/games?cat5, n10", because joinToString uses ", " by default.
     */
    data class Args(
        override val ttlMs: Long,
        val query: Map<String, Any>,
    ) : CacheArgs {
        override val kind = CacheKind.GamesPreviewByCategories

        // Cache key: endpoint path followed by the concatenated query entries
        override val id: String
            get() = "api/v1/casino/categories/games?" + query.map { (k, v) -> "$k$v" }
                .joinToString()
    }
}
