/*
 * Reads one Remote Config key through a fetch-and-activate cycle and also exposes it as a flow.
 * The fetch is retried after a delay until it succeeds, so callers never see a failure. The task
 * is awaited through a cancellable suspension, which turns Play services listeners into a Result.
 * The observer triggers a fetch only when a config update lists the key, and passes on only
 * changed values.
 */
package app.config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue as ConfigValue
import com.google.firebase.remoteconfig.configUpdates
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** Fetches and activates the config, retrying after [retryDelay] until it succeeds. */
suspend fun FirebaseRemoteConfig.fetchIfStale(
    key: String,
    retryDelay: Duration = 2.minutes,
): ConfigValue {
    val result = fetchAndActivate().awaitTask {
        getValue(key)
    }
    // A failed fetch is retried without limit; only cancellation of the caller, including during
    // the delay, stops the loop.
    if (result.isSuccess) return result.getOrThrow()
    delay(retryDelay)
    return fetchIfStale(key, retryDelay)
}

/** Suspends until the task completes; failures are returned as a failed [Result]. */
private suspend fun <T, R> Task<T>.awaitTask(function: (T) -> R): Result<R> =
    suspendCancellableCoroutine { continuation ->
        addOnSuccessListener { if (continuation.isActive) continuation.resume(Result.success(function(it))) }
        // Only one of the two listeners fires for a task; the isActive check stops a resume after
        // the coroutine was cancelled.
        addOnFailureListener { if (continuation.isActive) continuation.resume(Result.failure(it)) }
    }

@OptIn(ExperimentalCoroutinesApi::class)
fun FirebaseRemoteConfig.observeConfigKey(key: String): Flow<ConfigValue> {

    // flatMapLatest cancels a fetch that is still retrying when a newer update arrives; updates
    // that don't name the key emit nothing.
    return configUpdates.flatMapLatest { update ->
        when {
            (!update.updatedKeys.contains(key)) -> emptyFlow<ConfigValue>()
            else -> flowOf(fetchIfStale(key))
        }
    }.distinctUntilChanged()

}
