package cache

import app.cache2.Cache

/** A keyed instance cache, under the name some factory interfaces extend. */
interface CacheListener : Cache
