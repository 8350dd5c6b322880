package app.navigation2

import kotlinx.coroutines.flow.Flow

/**
 * Tells the blocks of a screen to reload, e.g. on pull to refresh.
 */
interface RefreshKicker {

    fun events(): Flow<RefreshEvent>

    fun emitEvent(event: RefreshEvent)

    sealed class RefreshEvent(
        /**
         * True when the user asked for fresh data, so a block reloads instead of showing its cache.
         */
        val force: Boolean,
    ) {
        object Refresh : RefreshEvent(force = true)
    }
}
