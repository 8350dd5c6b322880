/*
 * Loads games from CasinoCategoriesApi one page of bucketSize at a time and keeps every successful
 * response, so each emission holds the whole list loaded so far. Only the first page is written to
 * a cache keyed by args. flow() shows that cached page until load() emits something newer. reset()
 * clears the paging state so the next load() starts again at offset zero.
 */
package pm.tech.block.games.list.by_categories

import kotlinx.coroutines.flow.filterIsInstance
import app.cache.CacheArgs
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import app.cache.CacheDelegateFactory.CacheType
import casino.categories.api.CasinoCategoriesApi
import gameslist.GamesListSource
import gameslist.GamesListSource.GamesListLazyState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class GamesByCategoriesRepository(
    private val api: CasinoCategoriesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheType,
    private var args: GamesByCategoriesArgs
) : GamesListSource {

    /**
     * Has no replay, so an emission made while nothing is collecting is lost; a later collector
     * then starts from the cached first page.
     */
    private val pages = MutableSharedFlow<GamesListLazyState?>()
    private val loadedResponses = mutableListOf<GamesCategoriesResponse>()
    /**
     * One-based page index; it moves forward only after a successful load.
     */
    private var currentPage = 1

    /**
     * Lazy, so the cache is created on the first call to load() or flow().
     */
    private val cache by lazy { createCache(cacheType) }

    private fun createCache(type: CacheType): CacheDelegate {
        val serializer = GamesCategoriesResponse.serializer()
        return cacheDelegateFactory.create(type, serializer)
    }

    override suspend fun load(): MwResult<Unit, NetworkError<Unit>> {
        // For example, bucketSize 20 and currentPage 3 give offset 40 and size 20.
        val offset = (currentPage - 1) * args.bucketSize
        val size = args.bucketSize

        val result = api.loadGames(offset, size, args.query)

        // Only the first page is cached
        if (result is MwResult.SuccessResult && currentPage == 1) {
            // An empty first page is returned as an error and is not cached. currentPage stays at
            // 1, so the next call asks for the first page again.
            if (result.result.items.isEmpty()) {
                return MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalStateException("Empty games list")))
            } else {
                cache.store(args, result.result)
            }
        }

        return when (result) {
            is MwResult.SuccessResult -> {
                val response = result.result
                // A failed call skips this step, so a retry requests the same offset.
                currentPage++
                loadedResponses += response
                // With total 45 and bucketSize 20, the flag is false after two pages (40 items)
                // and true after the third page adds 5.
                val hasLoadedAllPages = loadedResponses.sumOf { it.items.size } >= response.total
                // Emits the flattened list of all pages loaded so far, not only the new page.
                pages.emit(GamesListLazyState(response.total, loadedResponses.flatMap { it.items }, hasLoadedAllPages))
                MwResult.SuccessResult(Unit)
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }

    /**
     * The null from onStart lets combine emit as soon as the cache has a response.
     * filterIsInstance drops any other value the cache sends, including null. reset() emits
     * nothing, so current collectors keep the last list until the next load emits.
     */
    override fun flow(): Flow<GamesListLazyState> {
        // Falls back to the cached first page until a page has been loaded
        return combine(cache.observe(args).filterIsInstance<GamesCategoriesResponse>(), pages.onStart { emit(null) }) { cached, page ->
            page ?: GamesListLazyState(cached.total, cached.items, cached.items.size >= cached.total)
        }
    }

    override fun reset() {
        currentPage = 1
        loadedResponses.clear()
    }

    data class GamesByCategoriesArgs(
        val bucketSize: Int,
        override val ttlMs: Long,
        val query: Map<String, Any>
    ) : CacheArgs {

        override val kind = CacheArgs.CacheKind.GamesByCategories

        /**
         * Each entry is written as key then value, joined with ", " in map iteration order; query
         * a=1, b=x gives "api/v1/casino/categories/games?a1, bx".
         */
        override val id: String
            get() = "api/v1/casino/categories/games?" + query.map { (key, value) -> "$key$value" }.joinToString()
    }
}
