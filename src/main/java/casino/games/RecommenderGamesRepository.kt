/*
 * Fetches casino games through GamesApi with the query held in Args, stores each non-empty
 * response in a cache keyed by those Args, and exposes the cached response as a flow. fetchGames
 * only reports whether the fetch produced games; the games themselves reach callers through
 * observeGames.
 */
package casino.games

import app.cache.CacheArgs
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import games.preview.feature.GamesPreviewFeature
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class RecommenderGamesRepository(
    private val api: GamesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheDelegateFactory.CacheType,
    private val args: Args,
) : GamesPreviewFeature {

    /**
     * Built lazily, so the cache delegate is created on the first call to fetchGames or
     * observeGames.
     */
    private val cache by lazy { createCache(cacheType) }

    private fun createCache(cacheType: CacheDelegateFactory.CacheType): CacheDelegate {
        return cacheDelegateFactory.create(cacheType, GamesResponse.serializer())
    }

    override suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>> {
        val result = api.getGamesByRecommender(query = args.query)
        // Only a non-empty response is stored in the cache
        if (result is MwResult.SuccessResult) {
            val response = result.result
            if (response.items.isNotEmpty()) {
                cache.store(args, response)
            }
        }

        return when (result) {
            is MwResult.SuccessResult -> {
                // A successful but empty list is turned into an error, and nothing was stored for
                // it above, so observers receive no new value.
                if (result.result.items.isEmpty()) {
                    MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("No games found")))
                } else {
                    MwResult.SuccessResult(Unit)
                }
            }

            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }

    /**
     * filterNotNull drops null emissions from the cache, so collectors only see stored responses.
     */
    override fun observeGames(): Flow<Any> = cache.observe(args).filterNotNull()

    data class Args(override val ttlMs: Long, val query: Map<String, Any>) :
        CacheArgs {
        override val kind: CacheArgs.CacheKind = CacheArgs.CacheKind.GamesPreviewByRecommender

        // The cache id concatenates each key with its value and joins entries with the default
        // comma-space separator, following the map's iteration order; e.g. query page=1, size=20
        // gives api/v1/casino/games?page1, size20.
        override val id: String get() {
            return "api/v1/casino/games?" + query.map { (key, value) ->
                "$key$value"
            }.joinToString()
        }
    }
}
