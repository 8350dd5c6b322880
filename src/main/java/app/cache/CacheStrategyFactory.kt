/*
 * Picks a cache from the requested type: None gives a plain in-memory map, and Ttl gives a
 * DAO-backed cache bounded by the type's maxSize.
 */
package app.cache

import kotlinx.serialization.KSerializer

class CacheStrategyFactory(
    private val cacheDao: CacheDao,
) : CacheDelegateFactory {
    override fun create(
        type: CacheDelegateFactory.CacheType,
        jsonSerializer: KSerializer<*>,
    ): CacheDelegate =
        when (type) {
            CacheDelegateFactory.CacheType.None -> InMemoryCache()
            is CacheDelegateFactory.CacheType.Ttl -> DaoBackedCache(cacheDao, jsonSerializer as KSerializer<Any?>, type.maxSize)
        }
}
