/*
 * Loads recommended games through GamesApi and stores the response in a cache keyed by Args;
 * observers read it back as a flow. fetchGames reports only success or failure, and the games
 * themselves reach callers through observeGames, which emits what the cache holds under the same
 * key. A response with no items is not stored and is reported as an error.
 */
package app.casino.recommender

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import app.cache.CacheArgs
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import swimlane2.GamesDataSource
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class RecommenderGamesRepository(
    private val api: GamesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheDelegateFactory.CacheType,
    private val args: Args,
) : GamesDataSource {

    /**
     * Built on first use, so the factory runs only when a fetch or an observe first needs the
     * cache.
     */
    private val cacheDelegate: CacheDelegate by lazy { createCache(cacheType) }

    private fun createCache(cacheType: CacheDelegateFactory.CacheType): CacheDelegate {
        return cacheDelegateFactory.create(cacheType, GamesResponse.serializer())
    }

    private fun getCache(): CacheDelegate = cacheDelegate

    override suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>> {

        val result = api.getGamesByRecommender(
            isPaginated = false,
            query = args.query,
            channel = "mobile"
        )

        return when (result) {
            is MwResult.SuccessResult -> {
                val response = result.result

                // Empty results are never stored, so observers keep whatever was cached before
                // instead of receiving an empty list.
                if (response.items.isNotEmpty()) {
                    getCache().store(args, response)
                }

                // A successful call with zero items is still reported as an UnexpectedError.
                if (response.items.isEmpty()) {
                    MwResult.ErrorResult(
                        NetworkError.UnexpectedError(
                            IllegalArgumentException("No games found")
                        )
                    )
                } else {
                    MwResult.SuccessResult(Unit)
                }
            }

            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }

    override fun observeGames(): Flow<GamesResponse> {
        // filterIsInstance drops any cached value that is not a GamesResponse.
        return getCache().observe(args).filterIsInstance<GamesResponse>()
    }

    data class Args(
        override val ttlMs: Long,
        val query: Map<String, Any>,
    ) : CacheArgs {

        override val kind: CacheArgs.CacheKind
            get() = CacheArgs.CacheKind.GamesPreviewByRecommender

        /**
         * For a query of a=1 then b=2 this gives "api/v1/casino/games?a1, b2": key and value are
         * joined with nothing between them, and joinToString separates entries with ", ". Equal
         * maps iterated in a different order produce different ids.
         */
        override val id: String
            get() = "api/v1/casino/games?" + query.map { "${it.key}${it.value}" }.joinToString()

    }
}
