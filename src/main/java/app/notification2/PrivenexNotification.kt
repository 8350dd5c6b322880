/*
 * Immutable record of one notification's status, receipt time and failed attempt count.
 */
package app.notification2

import java.util.Date

data class PrivenexNotification(
    val notificationId: String,
    val status: NotificationStatus,
    val receivedAt: Date,
    val failedAttempts: Int
)
