package app.elrevia

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Loads a shared bet slip code into the user's bet slip.
 */
interface JalvedorManager {

    suspend fun shareJalvedor(code: String): MwResult<Unit, NetworkError<Unit>>
}
