package app.cache

import kotlinx.coroutines.flow.Flow

/**
 * One cache: values go in with store and come out through observe, which emits the value stored
 * under the args' id (null when there is none) and every later change.
 */
interface CacheDelegate {
    fun observe(args: CacheArgs): Flow<Any?>

    suspend fun store(args: CacheArgs, value: Any?)
}
