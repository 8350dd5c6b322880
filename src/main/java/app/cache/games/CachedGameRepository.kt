/*
 * Fetches favorite games from the API and serves them through a lazily built cache delegate.
 * execute stores a successful fetch under the fixed FavoritesArgs key, and resultFlow observes
 * that same key, so what execute stores is what resultFlow reads. A failed fetch leaves the cache
 * unchanged, and either way execute returns only success or error, not the list itself.
 */
package app.cache.games

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import favorites2.FavoritesApi
import kotlinx.serialization.builtins.ListSerializer
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.toUnitResult

internal class CachedGameRepository(
    private val api: FavoritesApi,
    private val cacheDelegateFactory: CacheDelegateFactory
) : CasinoFavoritesRequest {

    /**
     * Created on first use by either resultFlow or execute, so both share one delegate and one
     * cache.
     */
    private val lazyCacheDelegate: Lazy<CacheDelegate> = lazy { createCacheDelegate() }

    private val cacheDelegate: CacheDelegate
        get() = lazyCacheDelegate.value

    override val resultFlow: Flow<List<GameResponse>>
        get() {
            return cacheDelegate
                    .observe(CasinoFavoritesRequest.FavoritesArgs)
            .filterIsInstance<List<GameResponse>>()
        }

    private fun createCacheDelegate(): CacheDelegate {
        val serializer = ListSerializer(GameResponse.serializer())
        return cacheDelegateFactory.create(CacheDelegateFactory.CacheType.Ttl(5), serializer)
    }

    override suspend fun execute(): MwResult<Unit, NetworkError<Unit>> {
        val result = api.fetchFavorites()
        if (result is MwResult.SuccessResult) {
            cacheDelegate.store(CasinoFavoritesRequest.FavoritesArgs, result.result)
        }
        return result.toUnitResult()
    }
}
