/*
 * Builds a games preview repository from a cache type and the category arguments.
 */
package app.games.categories;

import app.cache.CacheDelegateFactory;

public interface PreviewFactory {
    GamesPreviewRepository create(CacheDelegateFactory.CacheType cacheType, GamesPreviewRepository.Args categoryGamesArgs);
}
