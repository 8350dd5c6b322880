package app.qab.api

import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The quick-access button groups of a slider: [fetch] asks the server and reports only whether
 * that worked; the groups arrive through [observe].
 */
interface QabsSource {
    suspend fun fetch(): MwResult<Unit, NetworkError<Unit>>

    suspend fun observe(): Flow<Any>
}
