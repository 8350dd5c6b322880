/*
 * Declares running a block under a millisecond limit, with a timeout hook that defaults to
 * nothing.
 */
package app.util

import kotlinx.coroutines.CoroutineScope

internal interface TimeoutPolicy {
    suspend fun <T> timeoutPolicy(
        timeoutMillis: Long,
        onTimeout: suspend () -> Unit = {},
        block: suspend CoroutineScope.() -> T,
    ): T
}
