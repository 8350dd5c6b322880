/*
 * Runs the block under withTimeout; on expiry it calls onTimeout, then throws
 * TimeoutPolicyException wrapping the timeout.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class TimeoutPolicyImpl : TimeoutPolicy {
    override suspend fun <T> timeoutPolicy(
        timeoutMillis: Long,
        onTimeout: suspend () -> Unit,
        block: suspend CoroutineScope.() -> T,
    ): T = try {
        // Timeouts from withTimeout calls nested inside block are caught here too.
        withTimeout(timeoutMillis) { block() }
    } catch (error: TimeoutCancellationException) {
        onTimeout()
        throw TimeoutPolicyException(error)
    }
}
