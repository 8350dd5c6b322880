package casino

import app.cache.CacheDelegateFactory
import app.casino.GamesPager
import app.casino.GamesRecommenderPager

/** Makes the pager of the games a wagering bonus counts, one per list block. */
fun interface GamesByWageringFactory {
    fun create(cacheType: CacheDelegateFactory.CacheType, args: GamesRecommenderPager.FetchArgs): GamesPager
}
