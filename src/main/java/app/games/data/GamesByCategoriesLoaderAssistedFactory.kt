package app.games.data

import app.cache.CacheDelegateFactory
import swimlane2.GamesDataSource

/** Makes the source of a swimlane by categories, one per block, with its cache and query. */
fun interface GamesByCategoriesLoaderAssistedFactory {
    fun create(cachingPolicy: CacheDelegateFactory.CacheType, args: GamesRepository.Args): GamesDataSource
}
