/*
 * Creates a new DefaultCacheEntry for every key, whatever its value.
 */
package app.zenvaria

import app.cache2.RefCountedCache

class ItemFactory : RefCountedCache<Item>(), CacheFactory {
    override fun create(key: String): Item = DefaultCacheEntry()
}
