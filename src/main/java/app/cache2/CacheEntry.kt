package app.cache2

/** A keyed instance cache, under the name some factory interfaces extend. */
interface CacheEntry : Cache
