/*
 * Builds a RecommenderGamesRepository from a cache type and arguments.
 */
package app.casino.recommender;

import app.cache.CacheDelegateFactory;

public interface ScreenFactory {
    RecommenderGamesRepository create(CacheDelegateFactory.CacheType cacheType, RecommenderGamesRepository.Args args);
}
