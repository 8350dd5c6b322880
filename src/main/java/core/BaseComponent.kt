package core

import app.cache2.Cache

/**
 * A cache of instances kept under a key (a screen's scope id), shared by the blocks of that
 * scope: [get] gives the scope's instance, making it the first time, and [cache] hands it back.
 * As in [Cache], the instance is untyped and callers cast it to what the cache makes.
 */
interface BaseComponent : Cache {

    fun get(key: String): Any = acquire(key)

    fun cache(key: String) = release(key)

    fun reset(key: String) = release(key)
}
