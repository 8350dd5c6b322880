package sse

/**
 * One realtime subscription: its id, which the server's acknowledgements name, and the channel it
 * listens to.
 */
data class SseSubscription(
    val id: Int,
    val channel: String,
)
