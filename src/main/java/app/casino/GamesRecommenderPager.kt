/*
 * Loads recommended games page by page and exposes them as a flow of list states. fetch asks for
 * the next page by offset, caches only the first page, adds every page to an in-memory list and
 * pushes the merged state through refreshSignal. observeGames combines the cached first page with
 * those pushes, so cached games show until a fetch result arrives. reset rewinds paging so the
 * next fetch starts again at page one.
 */
package app.casino

import app.cache.CacheArgs
import app.cache.CacheDelegateFactory
import app.cache.CacheDelegateFactory.CacheType
import app.cache.CacheArgs.CacheKind
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onStart
import pm.tech.block.games.list.by_recommender.GamesRecommenderApi
import pm.tech.block.games.list.by_recommender.GamesRecommenderResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class GamesRecommenderPager(
    private val api: GamesRecommenderApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheType,
    private val args: FetchArgs
) : GamesPager {

    private val cacheDelegate by lazy { cacheDelegateFactory.create(cacheType, GamesRecommenderResponse.serializer()) }
    /**
     * With no replay and no buffer, an emit while nothing collects is dropped, so only observers
     * that are already collecting see fetched pages.
     */
    private val refreshSignal = MutableSharedFlow<GamesListLazyState?>()
    private val loadedResponses = mutableListOf<GamesRecommenderResponse>()
    private var nextPage: Int = 1

    override suspend fun fetch(
        query: Map<String, Any>
    ): MwResult<Unit, NetworkError<Unit>> = fetchPage(args.copy(query = args.query + query))

    private suspend fun fetchPage(
        args: FetchArgs,
    ): MwResult<Unit, NetworkError<Unit>> {
        val isInitialLoad = nextPage == 1
        // Pages start at one, so with bucketSize 20, page 3 asks for offset 40.
        val offset = (nextPage - 1) * args.bucketSize

        val data = when (val result = api.getGamesByRecommender(offset, args.bucketSize, args.query)) {
            is MwResult.SuccessResult -> if (isInitialLoad) {
                if (result.result.items.isEmpty()) {
                    // An empty first page counts as a failure and, like an API error, leaves
                    // nextPage and loadedResponses unchanged, so the next fetch asks for the same
                    // page again.
                    return MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalStateException("Empty games list")))
                }
                // Only the first page goes to the cache.
                cacheDelegate.store(args, result.result)
                result.result
            } else {
                result.result
            }

            is MwResult.ErrorResult -> return MwResult.ErrorResult(result.result)
        }

        nextPage++
        loadedResponses.add(data)

        val totalLoadedItems = loadedResponses.sumOf { it.items.size }
        // Example: two pages of 20 items against a total of 45 give 40 loaded items, so more pages
        // remain.
        val isBottomReached = totalLoadedItems >= data.total

        val lazyState = GamesListLazyState(
            isInitial = isInitialLoad,
            query = args.query,
            total = data.total,
            gamesResponse = loadedResponses.flatMap { it.items },
            isBottomReached = isBottomReached
        )

        refreshSignal.emit(lazyState)

        return MwResult.SuccessResult(Unit)
    }

    /**
     * The null from onStart lets combine emit from cached data before any fetch; after that the
     * latest fetched state replaces the cached one.
     */
    override fun observeGames(
        additionalQueryMap: Map<String, Any>
    ): Flow<GamesListLazyState> = cacheDelegate
        .observe(args.copy(query = args.query + additionalQueryMap))
        .filterIsInstance<GamesRecommenderResponse>()
        .combine(refreshSignal.onStart { emit(null) }) { cachedData, lazyState ->
            lazyState ?: GamesListLazyState(
                isInitial = true,
                query = args.query + additionalQueryMap,
                total = cachedData.total,
                gamesResponse = cachedData.items,
                isBottomReached = cachedData.items.size >= cachedData.total
            )
        }

    /**
     * The cache and the last state held by combine stay in place until the next fetch replaces
     * them.
     */
    override fun reset() {
        nextPage = 1
        loadedResponses.clear()
    }

    data class FetchArgs(
        val bucketSize: Int,
        override val ttlMs: Long,
        val query: Map<String, Any>
    ) : CacheArgs {
        override val kind: CacheKind = CacheKind.GamesByRecommender
        /**
         * This string is the cache key; joinToString's default separator turns query {a=1, b=2}
         * into "api/v1/casino/games?a=1, b=2".
         */
        override val id: String
            get() = "api/v1/casino/games?" + query.entries.joinToString { "${it.key}=${it.value}" }
    }
}
