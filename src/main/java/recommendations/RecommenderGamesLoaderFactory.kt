package recommendations

import app.cache.CacheDelegateFactory
import casino.games.GamesApi
import casino.games.RecommenderGamesRepository
import games.preview.feature.GamesLoader

/**
 * Makes the loader of a games preview by recommender, one per block, with the cache type and
 * arguments of that block.
 */
class RecommenderGamesLoaderFactory internal constructor(
    private val api: GamesApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
) {
    internal fun create(
        cacheType: CacheDelegateFactory.CacheType,
        args: RecommenderGamesRepository.Args,
    ): GamesLoader = RecommenderGamesRepository(api, cacheDelegateFactory, cacheType, args)
}
