/*
 * Starts producer coroutines that send into a channel returned to the caller; awaitClose2 keeps a
 * producer block suspended until that channel closes, then runs cleanup.
 */
package channelflow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

public suspend fun <T> DownloadScope<T>.awaitClose2(block: () -> Unit) {
    // The receiver must be the Job running this code, so the call fails fast with
    // IllegalStateException from any other coroutine.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { cont: CancellableContinuation<Unit> ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // This runs in finally, so cleanup happens both on a normal close and on cancellation.
        block()
    }
}

fun <T> CoroutineScope.channelFlow(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend DownloadScope<T>.() -> Unit
): ReceiveChannel<T> {
    // With the default capacity 0 the channel is a rendezvous, so each send waits for a receiver.
    val channel = Channel<T>(capacity, onBufferOverflow)
    val coroutine =
        ChannelCoroutine<T>(newCoroutineContext(context), channel)
    if (onCompletion != null) coroutine.invokeOnCompletion(
        handler = onCompletion
    )
    coroutine.start(start, coroutine, block)
    return coroutine
}

public fun <T> CoroutineScope.channelFlowSuspend(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    @BuilderInference block: suspend DownloadScope<T>.() -> Unit
): ReceiveChannel<T> =
    channelFlow(
        context = context,
        capacity = capacity,
        onBufferOverflow = BufferOverflow.SUSPEND,
        start = CoroutineStart.DEFAULT,
        onCompletion = null,
        block = block
    )
