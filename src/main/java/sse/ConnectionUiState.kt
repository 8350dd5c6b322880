package sse

/**
 * What the screens show of the realtime connection: live data loading, or offline.
 */
sealed interface ConnectionUiState {
    data object Loading : ConnectionUiState

    data object Offline : ConnectionUiState
}
