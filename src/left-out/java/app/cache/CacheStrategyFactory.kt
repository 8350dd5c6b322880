package app.cache

import kotlinx.serialization.KSerializer

class CacheStrategyFactory(
    private val cacheDao: CacheDao,
) : CacheDelegateFactory {
    override fun create(
        type: CacheDelegateFactory.CacheType,
        jsonSerializer: KSerializer<Any?>,
    ): CacheDelegate =
        when (type) {
            // Bounded persists through the DAO; its maxSize caps only the in-memory copy.
            CacheDelegateFactory.CacheType.Unbounded -> InMemoryCache()
            is CacheDelegateFactory.CacheType.Bounded -> DaoBackedCache(cacheDao, jsonSerializer, type.maxSize)
        }
}
