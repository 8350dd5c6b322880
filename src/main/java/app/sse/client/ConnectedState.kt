package app.sse.client

import sse.ConnectionState

// Hands back the current state itself when it is not connected.
suspend fun ConnectionStateSource.invokeIfConnected(function: suspend ConnectionState.Connected.() -> Any?): Any? {
    // The state is read once, so the block runs against that snapshot even if it changes later.
    val state = get()
    return if (state is ConnectionState.Connected) state.function() else state
}

/**
 * Exactly one of the two blocks runs for each call.
 */
fun ConnectionStateSource.whenConnected(connectedBlock: ConnectionState.Connected.() -> Unit, elseBlock: () -> Unit) {
    val state = get()
    if (state is ConnectionState.Connected) {
        state.connectedBlock()
    } else {
        elseBlock()
    }
}
