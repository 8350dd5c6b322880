package sse

/**
 * The realtime (SSE) connection: not known yet, connected with the id the server gave it, or
 * disconnected with the reason.
 */
sealed interface ConnectionState {
    data object Unknown : ConnectionState

    data class Connected(val connectionId: String) : ConnectionState

    data class Disconnected(val cause: Throwable? = null) : ConnectionState
}
