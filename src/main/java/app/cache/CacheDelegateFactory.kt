package app.cache

import kotlinx.serialization.KSerializer

interface CacheDelegateFactory {
    /**
     * serializer turns the stored values into JSON and back, for caches that persist them.
     */
    fun create(type: CacheType, serializer: KSerializer<*>): CacheDelegate

    sealed class CacheType {
        /**
         * Values are kept in memory only, for as long as the cache lives.
         */
        data object None : CacheType()

        /**
         * Values are persisted; the last maxSize of them are also kept in memory.
         */
        data class Ttl(val maxSize: Int) : CacheType()
    }
}
