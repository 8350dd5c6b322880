package notification2

/**
 * Records what happened to a push, by the id the push carried.
 */
interface NotificationManager2 {
    fun markDelivered(notificationId: String)

    fun markOpened(notificationId: String)
}
