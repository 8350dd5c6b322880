package app.notifications

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The number of the account's unread notifications.
 */
interface NotificationsCountLoader {
    suspend fun fetchNotificationCount(): MwResult<Int, NetworkError<Unit>>

    /** The same as [fetchNotificationCount], under the name the branded header's feature loads by. */
    suspend fun load(): MwResult<Int, NetworkError<Unit>> = fetchNotificationCount()
}
