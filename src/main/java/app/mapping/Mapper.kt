package app.mapping

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Loads the unread notifications count. Single method, so any suspend lambda fits.
 */
fun interface Mapper {
    suspend fun map(): MwResult<Int, NetworkError<Unit>>
}
