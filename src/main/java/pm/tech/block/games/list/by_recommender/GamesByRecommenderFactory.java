/*
 * Creates a GamesRecommenderRepository from a CacheDelegateFactory cache type and the repository's
 * RequestArgs.
 */
package pm.tech.block.games.list.by_recommender;

import app.cache.CacheDelegateFactory;

public interface GamesByRecommenderFactory {
    GamesRecommenderRepository create(
            CacheDelegateFactory.CacheType cacheType,
            GamesRecommenderRepository.RequestArgs args
    );
}
