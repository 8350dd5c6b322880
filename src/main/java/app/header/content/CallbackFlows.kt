/*
 * Turns a callback subscription into a cold Flow. Each collection subscribes a sink that offers
 * values to its channel, and ending collection cancels that subscription.
 */
package app.header.content

import cancellation.Consumer
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun <T> EventSinkFactory<T>.callbackFlow(): Flow<T> = channelFlow {
    val callback = subscribe(CallbackSink(this))
    awaitClose { callback.cancel() }
}

/**
 * Consumer that offers each delivered value to the channel. */
private class CallbackSink<T>(
    private val channel: SendChannel<T>,
) : Consumer<T> {
    override fun accept(value: T) {
        channel.trySend(value)
    }
}
