/*
 * Pages through recommended games. Each load fetches the next bucket, caches only the first page
 * and appends every page to an in-memory list. It then pushes the combined state through a shared
 * flow. flow() shows the cached first page until a load emits. reset clears the page counter and
 * list so the next load starts again at offset zero.
 */
package pm.tech.block.games.list.by_recommender

import app.cache.CacheArgs
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import gameslist.GamesListSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onStart
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class GamesRecommenderRepository(
    private val api: GamesRecommenderApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheDelegateFactory.CacheType,
    private var args: RequestArgs
) : GamesListSource {
    /**
     * flow() seeds this with null through onStart, and any non-null value replaces the cached
     * view. It has no replay, so states emitted while nothing collects are dropped.
     */
    private val refreshSignal = MutableSharedFlow<GamesListSource.GamesListLazyState?>()

    private val responses = mutableListOf<GamesRecommenderResponse>()
    private var nextPage = 1
    private val cache by lazy { createCache(cacheType) }

    private fun createCache(cacheType: CacheDelegateFactory.CacheType): CacheDelegate {
        return cacheDelegateFactory.create(cacheType, GamesRecommenderResponse.serializer())
    }

    data class RequestArgs(
        val bucketSize: Int,
        override val ttlMs: Long,
        val query: Map<String, Any>
    ) : CacheArgs {
        override val kind = CacheArgs.CacheKind.GamesByRecommender

        /**
         * Builds the cache key from each entry's key and value joined with no separator, with the
         * pairs separated by comma-space. For example, {a=1, b=2} gives api/v1/casino/games?a1,
         * b2.
         */
        override val id: String get() = "api/v1/casino/games?${query.map { "${it.key}${it.value}" }.joinToString()}"
    }

    override suspend fun load(): MwResult<Unit, NetworkError<Unit>> {
        // Page 1 maps to offset 0, so with a bucketSize of 20, page 3 requests offset 40.
        val offset = (nextPage - 1) * args.bucketSize
        val result = api.getGamesByRecommender(
            offset,
            args.bucketSize,
            args.query
        )

        // Only the first page is cached; an empty first page is treated as an error.
        if (result is MwResult.SuccessResult && nextPage == 1) {
            if (result.result.items.isEmpty()) {
                return MwResult.ErrorResult(
                    NetworkError.UnexpectedError(IllegalStateException("Empty games list"))
                )
            }
            cache.store(args, result.result)
        }

        val data = when (result) {
            is MwResult.SuccessResult -> result.result
            is MwResult.ErrorResult -> return MwResult.ErrorResult(result.result)
        }

        nextPage++

        responses.add(data)

        // The bottom is reached once the stored items cover the latest page's total. For example,
        // 20+20+5 items against a total of 45.
        val isBottomReached = responses.sumOf { it.items.size } >= data.total
        refreshSignal.emit(
            GamesListSource.GamesListLazyState(
                total = data.total,
                gamesResponse = responses.flatMap { it.items },
                isBottomReached = isBottomReached
            )
        )

        return MwResult.SuccessResult(Unit)
    }

    // Shows the cached first page until a load emits the accumulated state.
    override fun flow(): Flow<GamesListSource.GamesListLazyState> {
        return combine(cache.observe(args).filterIsInstance<GamesRecommenderResponse>(), refreshSignal.onStart { emit(null) }) { response, refresh ->
            refresh ?: GamesListSource.GamesListLazyState(
                total = response.total,
                gamesResponse = response.items,
                isBottomReached = response.items.size >= response.total
            )
        }
    }

    /**
     * Neither clears the cache nor emits, so flow() keeps the last emitted state until the next
     * load.
     */
    override fun reset() {
        nextPage = 1
        responses.clear()
    }
}
