/*
 * Creates a GamesByCategoriesRepository for a given CacheDelegateFactory cache type and
 * GamesByCategoriesArgs request arguments.
 */
package pm.tech.block.games.list.by_categories;

import app.cache.CacheDelegateFactory;

public interface GamesByCategoriesFactory {

    GamesByCategoriesRepository create(
            CacheDelegateFactory.CacheType cacheType,
            GamesByCategoriesRepository.GamesByCategoriesArgs args
    );
}
