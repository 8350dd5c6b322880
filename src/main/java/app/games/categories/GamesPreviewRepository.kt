/*
 * Loads one chunk of category games from the API and stores non-empty responses in a cache keyed
 * by Args. Callers receive data only through the cache flow from observeGames. loadGames returns
 * success or failure and no payload, so observeGames is what delivers results after a load.
 */
package app.games.categories

import kotlinx.coroutines.flow.filterIsInstance
import app.cache.CacheArgs
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import feature.GamesPreviewFeature
import kotlinx.coroutines.flow.Flow
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class GamesPreviewRepository(
    private val api: GamesCategoriesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheDelegateFactory.CacheType,
    private val args: Args,
) : GamesPreviewFeature {

    /**
     * Lazy, so the cache delegate is created on first load or observe rather than at construction.
     */
    private val cache: CacheDelegate by lazy {
        cacheDelegateFactory.create(
            type = cacheType,
            serializer = GamesResponse.serializer(),
        )
    }

    override suspend fun loadGames(): MwResult<Unit, NetworkError<Unit>> {
        val result = api.getGamesByCategories(
            limit = args.chunkSize,
            query = args.query,
        )
        val data = (result as? MwResult.SuccessResult)?.result
        // An empty or failed response is not stored, so anything already cached under this key
        // stays visible to observers.
        if (data != null && data.items.isNotEmpty()) {
            cache.store(args, data)
        }
        return when (result) {
            is MwResult.SuccessResult -> {
                // An empty item list is reported as an error, so callers can treat "no games" as a
                // failed load.
                if (result.result.items.isEmpty()) {
                    MwResult.ErrorResult(
                        result = NetworkError.UnexpectedError(
                            error = IllegalArgumentException("No games found")
                        )
                    )
                } else {
                    MwResult.SuccessResult(result = Unit)
                }
            }
            is MwResult.ErrorResult -> {
                MwResult.ErrorResult(result = result.result)
            }
        }
    }

    override fun observeGames(): Flow<GamesResponse> {
        // Values of any other type that the cache emits are dropped.
        return cache.observe(args).filterIsInstance<GamesResponse>()
    }

    internal data class Args(
        val chunkSize: Int,
        override val ttlMs: Long,
        val query: Map<String, Any?>,
    ) : CacheArgs {
        override val kind: CacheArgs.CacheKind = CacheArgs.CacheKind.GamesPreviewByCategories

        // Cache key: endpoint path followed by the query entries.
        override val id: String get() {
            // Only the query map forms the key, with chunkSize and ttlMs left out. For example,
            // the map {a=1, b=x} gives "api/v1/casino/categories/games?a1, bx", because
            // joinToString separates entries with a comma and a space.
            return "api/v1/casino/categories/games?" + query.map { "${it.key}${it.value}" }.joinToString()
        }
    }
}
