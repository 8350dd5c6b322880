package app.privenex.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import pm.tech.core.notifications.privenex.data.PrivenexNotificationModel
import update.AppDrawables

/**
 * The app's answers to the Privenex client: its package and version name, the notification icon,
 * one channel for every push, and a tap that opens the launcher with the push's link.
 */
class AppPrivenexDependency(
    private val context: Context,
) : PrivenexDependency {

    override val application: String
        get() = context.packageName

    override val applicationVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    override fun notificationId(): Int = AppDrawables.ic_notification

    override fun config(): PrivenexDependency.PrivenexConfig = object : PrivenexDependency.PrivenexConfig {
        override fun channelId(model: PrivenexNotificationModel): String = CHANNEL_ID
    }

    override fun sink(): PrivenexDependency.PrivenexNotificationSink =
        PrivenexDependency.PrivenexNotificationSink { (model, extras) -> launchIntent(model, extras) }

    override fun iconProvider(): PrivenexDependency.PrivenexIconProvider =
        PrivenexDependency.PrivenexIconProvider { Color.TRANSPARENT }

    /**
     * The launcher activity, given the push's action link as its data; each push gets its own
     * request code, so taps on two pushes open their own links.
     */
    private fun launchIntent(model: PrivenexNotificationModel, extras: Bundle): PendingIntent {
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtras(extras)
        model.actionUrl?.let { intent.data = Uri.parse(it) }
        return PendingIntent.getActivity(
            context,
            model.trackModel.id.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    private companion object {
        const val CHANNEL_ID = "Notifications"
    }
}
