package app.notifications

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The number of the account's unread notifications.
 */
interface NotificationsCountLoader {
    suspend fun fetchNotificationCount(): MwResult<Int, NetworkError<Unit>>
}
