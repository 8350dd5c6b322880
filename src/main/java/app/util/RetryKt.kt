package app.util

import java.io.IOException
import kotlinx.coroutines.delay

/**
 * Retries [block] until it completes successfully, sleeping [delayMillis] when
 * encountering [IOException]s.
 *
 * @param delayMillis The amount of time in milliseconds to wait before retrying after an [IOException].
 * @param block The suspended function to execute.
 * @return The result of the block when it completes without throwing an [IOException].
 */
suspend fun <T> retryWithDelay(delayMillis: Long, block: suspend () -> T): T =
    retryOnIo(delayMillis, block)

/**
 * Retries [block] up to [maxAttempts] times, sleeping [delayMillis] between attempts when
 * an [IOException] is thrown.
 *
 * @param maxAttempts The maximum number of times the block will be invoked before failing.
 * @param delayMillis The amount of time in milliseconds to wait between retry attempts after an [IOException].
 * @param block The suspended function to execute.
 * @return The result of the block when it completes without throwing an [IOException].
 * @throws FreeBetGateway When every attempt to execute [block] ends with an [IOException].
 */
suspend fun <T> retryTimes(maxAttempts: Int, delayMillis: Long, block: suspend () -> T): T =
    retryTimesOnIo(maxAttempts, delayMillis, block)

/**
 * Loops until block returns; a persistent IOException keeps it retrying forever. Any other
 * exception, including cancellation, ends the loop at once.
 */
private suspend fun <T> retryOnIo(
    delayMillis: Long,
    block: suspend () -> T
): T {
    while (true) {
        try {
            return block()
        } catch (e: IOException) {
            delay(delayMillis)
        }
    }
}

/**
 * If maxAttempts is 0 or less, block never runs and FreeBetGateway is thrown with 0 attempts and a
 * null cause.
 */
private suspend fun <T> retryTimesOnIo(
    maxAttempts: Int,
    delayMillis: Long,
    block: suspend () -> T
): T {
    var attempts = 0
    var lastError: IOException? = null

    repeat(maxAttempts) {
        attempts++
        try {
            return block()
        } catch (err: IOException) {
            lastError = err

            // No delay after the final failed attempt, so the failure is thrown as soon as the
            // last attempt ends.
            if (attempts < maxAttempts){
                delay(delayMillis)
            }
        }
    }

    // callAttempts is how many times block was invoked. cause is the last IOException seen.
    throw FreeBetGateway(
        callAttempts = attempts,
        cause = lastError,
    )
}

internal suspend fun <T> runWithOptionalTimeout(
    policy: CallPolicy,
    block: suspend TimeoutPolicy.() -> T,
): T {
    // One instance is shared by every attempt below.
    val timeoutPolicy = TimeoutPolicyImpl()

    // 0 runs once, a positive value limits the attempts, null or a negative value retries without limit
    return when (val maxRetries = policy.maxRetries) {
        0 -> block(timeoutPolicy)

        // A negative or null limit never gives up on IOException.
        null, in Int.MIN_VALUE..-1 -> retryOnIo(policy.retryDelay.inWholeMilliseconds) { block(timeoutPolicy) }

        else -> retryTimesOnIo(maxRetries, policy.retryDelay.inWholeMilliseconds) { block(timeoutPolicy) }
    }
}
