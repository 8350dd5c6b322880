/*
 * Fetches the notification count and reduces a successful response to its count field. Error
 * results pass through as the same instance.
 */
package app.mapping

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class NotificationCountRepository(private val api: NotificationApi) : Mapper {

    override suspend fun map(): MwResult<Int, out NetworkError<Unit>> {
        val result = api.fetchCount()

        return when (result) {
            is MwResult.ErrorResult -> result
            is MwResult.SuccessResult -> MwResult.SuccessResult(result.result.count)
        }
    }
}
