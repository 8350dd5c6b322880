package app.update.work

/**
 * Ids of the update notifications: the progress one is replaced by the completed one.
 */
internal object NotificationIds {
    fun progressNotificationId(): Int = 0x75_01

    fun completedNotificationId(): Int = 0x75_02
}
