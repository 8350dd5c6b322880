package categorygames

import app.cache.CacheDelegateFactory
import app.games.categories.GamesCategoriesApi
import app.games.categories.GamesPreviewRepository
import app.games.categories.PreviewFactory

/**
 * The [PreviewFactory]: makes the loader of a games preview by categories, one per block, with the
 * cache type and arguments of that block.
 */
internal class GamesPreviewLoaderFactory(
    private val api: GamesCategoriesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
) : PreviewFactory {
    override fun create(
        cacheType: CacheDelegateFactory.CacheType,
        args: GamesPreviewRepository.Args,
    ): GamesPreviewRepository = GamesPreviewRepository(api, cacheDelegateFactory, cacheType, args)
}
