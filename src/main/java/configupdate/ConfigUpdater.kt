package configupdate

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Fetches the server-driven config and, when it is valid, stores and applies it.
 */
interface ConfigUpdater {
    /**
     * Asks for the languages the app already uses.
     */
    suspend fun refresh(): MwResult<Unit, NetworkError<Unit>>

    /**
     * Asks for the config of one language.
     */
    suspend fun refresh(configName: String): MwResult<Unit, NetworkError<Unit>>
}
