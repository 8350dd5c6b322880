package app.notifications

import Zk.f_2
import pm.tech.block.branded_header.network.NotificationCountResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Failures come back as MwResult.ErrorResult carrying a NetworkError, not as thrown errors.
 */
interface NotificationCountApi {
    @f_2("api/native/v1/notifications/count")
    suspend fun fetchNotificationCount(): MwResult<NotificationCountResponse, NetworkError<Unit>>
}
