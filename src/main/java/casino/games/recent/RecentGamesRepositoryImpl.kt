/*
 * Keeps recent casino games in a TTL cache and exposes them as a stream. loadRecentGames fetches
 * from the API and stores the items under a RecentGamesArgs key built from limit and productType.
 * observeRecentGames reads the same key, so observers only get lists stored with matching
 * arguments. The cache delegate is shared by both paths and created on first use.
 */
package casino.games.recent

import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import app.cache.CacheDelegateFactory.CacheType
import casino.games.recent.RecentGamesRepository.RecentGamesArgs
import recent.RecentGamesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.serialization.builtins.ListSerializer
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.toUnitResult

internal class RecentGamesRepositoryImpl(
    private val api: RecentGamesApi,
    private val cacheDelegateFactory: CacheDelegateFactory
) : RecentGamesRepository {
    /**
     * Built lazily, so the cache is first created by whichever of observe or load runs first.
     */
    private val cacheDelegate: CacheDelegate by lazy {
        cacheDelegateFactory.create(
            CacheType.Ttl(20),
            ListSerializer(GameResponse.serializer())
        )
    }

    override fun observeRecentGames(limit: Int, productType: String?): Flow<List<GameResponse>> {
        // Null emissions are dropped, so collectors see only stored lists and nothing while the
        // key is empty.
        return cacheDelegate.observe(RecentGamesArgs(limit, productType)).filterNotNull() as Flow<List<GameResponse>>
    }

    override suspend fun loadRecentGames(
        limit: Int,
        productType: String?
    ): MwResult<Unit, NetworkError<Unit>> {
        val result = api.fetchRecentGames(limit, productType, computeFavorites = false)

        // Only a success writes to the cache; a failure leaves any earlier cached list in place,
        // and the caller still gets the outcome with its payload reduced to Unit.
        if (result is MwResult.SuccessResult) {
            val response = result.result
            cacheDelegate.store(RecentGamesArgs(limit, productType), response.items)
        }

        return result.toUnitResult()
    }
}
