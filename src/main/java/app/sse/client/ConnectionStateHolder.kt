/*
 * Keeps the latest connection state for synchronous reads and mirrors it as a UI state flow.
 * setState updates both together. Connected maps to Loading, while Disconnected and Unknown both
 * show Offline.
 */
package app.sse.client

import kotlinx.coroutines.flow.MutableStateFlow
import sse.ConnectionState
import sse.ConnectionUiState

class ConnectionStateHolder(
    initialState: ConnectionState = ConnectionState.Unknown
) : ConnectionStateSource {
    /**
     * The flow is seeded from the initial state, so collectors see a value before any setState
     * call.
     */
    override val stateFlow: MutableStateFlow<ConnectionUiState> = MutableStateFlow(value = initialState.toLoadState())

    private var cachedState: ConnectionState = initialState

    override fun get(): ConnectionState = cachedState

    override fun setState(state: ConnectionState) {
        cachedState = state
        stateFlow.value = state.toLoadState()
    }

    private fun ConnectionState.toLoadState(): ConnectionUiState {
        return when (this) {
            is ConnectionState.Connected -> ConnectionUiState.Loading
            is ConnectionState.Disconnected,
            ConnectionState.Unknown -> ConnectionUiState.Offline
        }
    }
}
