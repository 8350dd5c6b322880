package app.privenex.notify

import android.app.PendingIntent
import android.os.Bundle
import pm.tech.core.notifications.privenex.data.PrivenexNotificationModel

/**
 * What the Privenex push client takes from the app: how the app names itself to the subscription
 * service, and how its notifications look and open.
 */
interface PrivenexDependency {

    /**
     * The application id sent with each subscription.
     */
    val application: String

    val applicationVersion: String

    /**
     * The drawable of the notification's small icon.
     */
    fun notificationId(): Int

    fun config(): PrivenexConfig

    fun sink(): PrivenexNotificationSink

    fun iconProvider(): PrivenexIconProvider

    interface PrivenexConfig {
        /**
         * The channel a notification is posted to; the id is also the channel's visible name.
         */
        fun channelId(model: PrivenexNotificationModel): String
    }

    fun interface PrivenexNotificationSink {
        /**
         * What a tap on the notification opens: the model, with the extras that mark the intent as
         * coming from it.
         */
        fun pendingIntentFor(notification: Pair<PrivenexNotificationModel, Bundle>): PendingIntent
    }

    fun interface PrivenexIconProvider {
        /**
         * The accent color of the small icon.
         */
        fun smallIcon(): Int
    }
}
