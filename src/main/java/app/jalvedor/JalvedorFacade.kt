package app.jalvedor

import app.cache2.Cache

/**
 * The slip features of the screens by ancestor key: the blocks under one key share one feature,
 * which the last of them lets go with [releaseFeature].
 */
interface JalvedorFacade : Cache {

    fun getFeature(key: String): JalvedorContract = acquire(key) as JalvedorContract

    fun releaseFeature(key: String) = release(key)
}
