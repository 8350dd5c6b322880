package app.lobby.notifications

import Zk.f_2
import pm.tech.block.branded_header_v3.network.NotificationCountResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Returns the whole response; the repository narrows it down to the count.
 */
interface NotificationCountApi {

    @f_2("api/native/v1/notifications/count")
    suspend fun fetchNotificationCount(): MwResult<NotificationCountResponse, NetworkError<Unit>>
}
