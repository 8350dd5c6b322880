package cache;

import app.cache.CacheDao;

/**
 * The DAO of CacheDatabase: the universal_cache table read and written as CacheEntry rows.
 */
public interface UniversalCacheDao extends CacheDao {
}
