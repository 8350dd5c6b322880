/*
 * Posts notifications for an update download. An ongoing progress notification is also handed to
 * WorkManager as foreground info, and a completion notification opens the installer intent. One
 * shared builder is changed by each show call, so values set for progress carry into later builds
 * unless they are set again. Every public entry point first checks the notification permission and
 * does nothing, or returns null, when it is refused. The channel is created in init, before
 * anything can be posted.
 */
package app.update.work

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo
import app.apkdownload.ApkInstaller
import app.permission2.StringAcceptor
import app.permission2.allowsNotifications
import java.io.File
import update.AppDrawables
import update.AppStrings

internal class UpdateNotifier(
    private val context: Context,
    private val apkInstaller: ApkInstaller,
    private val permissionProvider: StringAcceptor,
) {
    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * This channel id must match the one registered in createNotificationChannel.
     */
    private val notificationBuilder =
        NotificationCompat
            .Builder(context, "update_notification_channel")
            .setSmallIcon(AppDrawables.ic_notification)
            .setOnlyAlertOnce(true)
            .setOngoing(true)

    init {
        createNotificationChannel()
    }

    /**
     * Registering an existing channel id again does not create a second channel, so building
     * several notifiers leaves one channel.
     */
    private fun createNotificationChannel() {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                "update_notification_channel",
                context.getString(AppStrings.updates_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            ),
        )
    }

    fun getForegroundInfo(): ForegroundInfo? =
        withNotificationAccess {
            // From Q on, the data sync service type is passed. Older versions use the two-argument
            // constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(
                    NotificationIds.progressNotificationId(),
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                )
            } else {
                ForegroundInfo(
                    NotificationIds.progressNotificationId(),
                    notificationBuilder.build(),
                )
            }
        }

    /**
     * Runs block only when allowsNotifications() is true. Otherwise block is never called and the
     * result is null.
     */
    private fun <T> withNotificationAccess(
        block: () -> T,
    ): T? =
        if (permissionProvider.allowsNotifications()) {
            block()
        } else {
            null
        }

    fun notifyCompleted(file: File) {
        withNotificationAccess { showCompletedNotification(file) }
    }

    fun notifyProgress(
        progress: Int,
        max: Int,
    ) {
        withNotificationAccess { showProgressNotification(progress, max) }
    }

    private fun showCompletedNotification(file: File) {
        // Request code 0 with FLAG_IMMUTABLE, so the intent from apkInstaller cannot be filled in
        // later by the receiver.
        val installIntent =
            PendingIntent.getActivity(
                context,
                0,
                apkInstaller.createInstallIntent(file),
                PendingIntent.FLAG_IMMUTABLE,
            )

        // setProgress(0, 0, false) removes the bar and setOngoing(false) lets the user dismiss it.
        // Both changes stay on the shared builder.
        val notification: Notification =
            notificationBuilder
                .setSmallIcon(AppDrawables.ic_notification)
                .setContentTitle(context.getString(AppStrings.updates_notification_completed_content_title))
                .setContentText(context.getString(AppStrings.updates_notification_completed_content_text))
                .setContentIntent(installIntent)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .build()

        // Cancels the ongoing progress notification first. The result is then posted under its own
        // id instead of replacing it.
        notificationManager.cancel(NotificationIds.progressNotificationId())
        notificationManager.notify(NotificationIds.completedNotificationId(), notification)
    }

    private fun showProgressNotification(
        currentProgress: Int,
        totalProgress: Int,
    ) {
        // Switches to the system download icon. showCompletedNotification sets the app icon again.
        notificationBuilder
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(context.getString(AppStrings.updates_notification_title))
            .setContentText(context.getString(AppStrings.updates_notification_in_progress_content_text))

        // An unknown total shows an indeterminate progress bar.
        if (totalProgress == 0) {
            notificationBuilder.setProgress(0, 0, true)
        } else {
            // For example, progress 40 with max 200 shows a determinate bar at one fifth.
            notificationBuilder.setProgress(totalProgress, currentProgress, false)
        }

        // Ongoing is set again because an earlier completion may have cleared it on the shared
        // builder.
        val notification = notificationBuilder.setOngoing(true).build()

        notificationManager.notify(NotificationIds.progressNotificationId(), notification)
    }
}
