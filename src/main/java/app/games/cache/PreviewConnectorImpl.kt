/*
 * Keeps only the newest preview state; a reader gets it at once, then each newer one.
 */
package app.games.cache

import gamepreview.Cashback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Holds the latest state of one game preview.
 */
internal class PreviewConnectorImpl : PreviewConnector {
    private val latest = MutableStateFlow<Cashback.State?>(null)

    override suspend fun emit(state: Cashback.State) {
        latest.value = state
    }

    /**
     * Collectors wait until the first emit instead of receiving null.
     */
    override fun state(): Flow<Cashback.State> = latest.filterNotNull()
}
