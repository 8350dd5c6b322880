package categorygames

import app.cache.CacheDelegateFactory
import app.games.categories.GamesCategoriesApi
import app.games.categories.GamesPreviewRepository
import games.preview.feature.GamesLoader

/**
 * Makes the loader of a games preview by categories, one per block, with the cache type and
 * arguments of that block.
 */
class GamesPreviewLoaderFactory internal constructor(
    private val api: GamesCategoriesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
) {
    internal fun create(
        cacheType: CacheDelegateFactory.CacheType,
        args: GamesPreviewRepository.Args,
    ): GamesLoader = GamesPreviewRepository(api, cacheDelegateFactory, cacheType, args)
}
