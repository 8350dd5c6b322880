/*
 * Builds and posts a system notification from a PrivenexNotificationModel. sendNotification pulls
 * the icon value, channel config and intent sink from PrivenexDependency and passes them to
 * postNotification. postNotification registers the channel, tries to download an image on the IO
 * dispatcher, assembles a NotificationCompat builder and posts it on the main dispatcher under a
 * random id. A failed image download does not stop the post.
 */
package app.privenex.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notification.NotificationIntentHandler
import pm.tech.core.notifications.privenex.data.PrivenexNotificationModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

internal class PrivenexNotificationHelper(
    private val context: Context,
    private val privenexDependency: PrivenexDependency,
) {

    suspend fun sendNotification(model: PrivenexNotificationModel) {
        postNotification(
            id = privenexDependency.notificationId(),
            config = privenexDependency.config(),
            sink = privenexDependency.sink(),
            model = model,
        )
    }

    private suspend fun postNotification(
        id: Int,
        config: PrivenexDependency.PrivenexConfig,
        sink: PrivenexDependency.PrivenexNotificationSink,
        model: PrivenexNotificationModel,
    ): Unit? {
        // The channel is registered before the builder that refers to its id is created.
        val channelId = createChannel(config.channelId(model))

        // A failed image download leaves the notification without an image
        val image = model.imageUrl?.let { imageUrlString ->
            runCatching {
                // Any exception here, timeouts included, becomes null, so the notification is
                // posted without a large icon or picture style.
                imageUrlString.imageUrlToBitmap()
            }.getOrNull()
        }

        // The same pending intent opens the notification on tap and is also used as its
        // full-screen intent.
        val imageIntent = sink.pendingIntentFor(
            model to NotificationIntentHandler.create(model.trackModel.id),
        )

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(id)

            image?.also {
                setLargeIcon(it)
            }

            setColor(privenexDependency.iconProvider().smallIcon())
            setContentTitle(model.title)
            setContentText(model.body)
            setStyle(NotificationCompat.BigTextStyle().bigText(model.body))

            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setContentIntent(imageIntent)
            setFullScreenIntent(imageIntent, true)

            // This replaces the BigTextStyle set above, so with an image the body is shown only as
            // the picture's summary text.
            image?.also {
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(it).setSummaryText(model.body))
            }
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // we take a pseudorandom notification index
        val number = Math.random() * 10000
        // Math.random is in [0, 1), so ids fall in 0..9999; for example, 0.42137 gives 4213.
        // Posting again with an id already in use makes notify replace the earlier notification.
        val notificationId = number.toInt()
        // Yields null when the notification service could not be obtained.
        return withContext(Dispatchers.Main) {
            manager?.notify(notificationId, builder.build())
        }
    }

    /**
     * Runs on the IO dispatcher with 30-second connect and read timeouts and decodes the response
     * body. HTTP connections are disconnected even when reading fails.
     */
    private suspend fun String.imageUrlToBitmap(): Bitmap {
        return withContext(Dispatchers.IO) {
            (FirebasePerfUrlConnection.instrument(URL(this@imageUrlToBitmap).openConnection()) as URLConnection).apply {
                doInput = true
                connectTimeout = 30_000
                readTimeout = 30_000
            }.let {
                try {
                    it.connect()
                    it.inputStream.use { stream -> BitmapFactory.decodeStream(stream) }
                } finally {
                    (it as? HttpURLConnection)?.disconnect()
                }
            }
        }
    }

    /**
     * Creates a default-importance channel whose visible name equals its id, and returns the id
     * for the builder.
     */
    private fun createChannel(channelId: String): String {
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val notificationChannel = NotificationChannel(channelId, channelId, importance)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.createNotificationChannel(notificationChannel)

        return channelId
    }

    companion object
}
