/*
 * Loads the notification count and narrows a successful response down to its count field. An error
 * result is passed through unchanged as the same object.
 */
package app.notifications

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class NotificationCountRepository(
    private val api: NotificationCountApi,
) : NotificationsCountLoader {
    override suspend fun fetchNotificationCount(): MwResult<Int, NetworkError<Unit>> {
        return when (val response = api.fetchNotificationCount()) {
            is MwResult.ErrorResult -> response
            is MwResult.SuccessResult -> MwResult.SuccessResult(response.result.count)
        }
    }
}
