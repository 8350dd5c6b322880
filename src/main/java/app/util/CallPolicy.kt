/*
 * Pairs a retry delay with a retry cap: NO_RETRY has a null cap, while DEFAULT has a cap of zero.
 */
package app.util

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

data class CallPolicy(val retryDelay: Duration, val maxRetries: Int?) {
    companion object {
        private val DEFAULT = CallPolicy(3.seconds, 0)
        val NO_RETRY = CallPolicy(3.seconds, null)
    }
}
