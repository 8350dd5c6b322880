package app.update

import kotlinx.coroutines.flow.StateFlow

/**
 * Asks the backend whether a newer app version exists.
 */
interface UpdateCheckable {
    /**
     * True after a check found an optional or forced update; false after one that found none.
     */
    val updateAvailable: StateFlow<Boolean>

    suspend fun check(): UpdateChecker.UpdateState
}
