/*
 * Runs a suspending block while a lifecycle is at or above a target state, and binds coroutine
 * scopes to a lifecycle's destruction. repeatOnLifecycle checks its input and switches context.
 * repeatOnLifecycleBlock then registers an observer from lifecycleCallback and suspends until
 * onDestroy resumes it, launching and cancelling one job as the state is entered and left.
 */
package lifecycle.bridge

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Calls start when the lifecycle enters the given state and stop when it leaves it again.
private fun lifecycleCallback(
    state: Lifecycle.State,
    start: () -> Unit,
    stop: () -> Unit,
    destroy: () -> Unit
): Lifecycle.LifecycleObserver = object : Lifecycle.LifecycleObserver {
        private fun runOnStart(s: Lifecycle.State) {
            if (state == s) {
                start.invoke()
            }
        }

        private fun runOnStop(s: Lifecycle.State) {
            if (state == s) {
                stop.invoke()
            }
        }

        override fun onCreate() = runOnStart(Lifecycle.State.CREATED)

        override fun onStart() = runOnStart(Lifecycle.State.STARTED)

        override fun onResume() = runOnStart(Lifecycle.State.RESUMED)

        // Each leaving event matches the state it leaves. For example, with state STARTED only
        // onStart launches and only onStop cancels.
        override fun onPause() = runOnStop(Lifecycle.State.RESUMED)

        override fun onStop() = runOnStop(Lifecycle.State.STARTED)

        override fun onDestroy() {
            runOnStop(Lifecycle.State.CREATED)
            destroy.invoke()
        }
    }

suspend fun Lifecycle.repeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = Dispatchers.Main.immediate,
    block: suspend CoroutineScope.() -> Unit
) {
    // No event calls runOnStart with INITIALIZED, so the block could never run.
    require(state != Lifecycle.State.INITIALIZED) {
        "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
    }

    if (this.state == Lifecycle.State.DESTROYED) return

    coroutineScope {
        withContext(context) {
            repeatOnLifecycleBlock(this@repeatOnLifecycle, state, block)
        }
    }
}

private suspend fun CoroutineScope.repeatOnLifecycleBlock(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // Rechecked after the context switch, so the suspension below is not entered for an already
    // destroyed lifecycle.
    if (lifecycle.state == Lifecycle.State.DESTROYED) return

    // Keeps a restarted block from running alongside the previous one until it has finished cancelling.
    val mutex = Mutex()
    var jobHolder: Job? = null
    var observerHolder: Lifecycle.LifecycleObserver? = null

    try {
        // Suspends until the lifecycle is destroyed.
        suspendCancellableCoroutine<Unit> { cont ->
            val observer: Lifecycle.LifecycleObserver = lifecycleCallback(
                state,
                start = { jobHolder = this@repeatOnLifecycleBlock.launch { mutex.withLock { block() } } },
                stop = {
                    jobHolder?.cancel()
                    jobHolder = null
                },
                destroy = { cont.resume(Unit) }
            )
            observerHolder = observer
            // androidx replays the events up to the current state when an observer is added, so
            // start may launch the block right here.
            lifecycle.addObserver(requireNotNull(observerHolder))
        }

    } finally {
        // Runs on destroy and when the caller is cancelled: the last job is cancelled and the
        // observer removed, so no later event launches work.
        jobHolder?.cancel()
        jobHolder = null
        observerHolder?.let { lifecycle.removeObserver(it) }
        observerHolder = null
    }
}

/**
 * SupervisorJob keeps one failing child from cancelling its siblings; onDestroy cancels the scope.
 */
fun Lifecycle.lifecycleScope(context: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()): CoroutineScope {
    return CoroutineScope(context).bindScopeToLifecycle(this)
}

fun CoroutineScope.bindScopeToLifecycle(lifecycle: Lifecycle): CoroutineScope {
    val scope = this
    lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
        override fun onDestroy() {
            scope.cancel()
        }
    })
    return scope
}
