package app.sse.client

import kotlinx.coroutines.flow.StateFlow
import sse.ConnectionState
import sse.ConnectionUiState

/**
 * The realtime connection's state: get() for the current one, stateFlow for what the screens show.
 */
interface ConnectionStateSource {
    val stateFlow: StateFlow<ConnectionUiState>

    fun get(): ConnectionState

    fun setState(state: ConnectionState)
}
