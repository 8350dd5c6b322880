package app.privenex.notify

import account.session.AuthSessionStore
import analytics.Analytics
import android.os.Build
import app.event.AnalyticsEvent2
import app.permission2.StringAcceptor
import app.permission2.isNotificationAllowed
import app.platform.DefaultScope
import app.push.messaging.FirebaseMessageHandler
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import privenex.notifications.isTrackable
import privenex.notifications.toNotificationModel
import privenex.notifications.PrivenexSubscriptionApi
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import pm.tech.core.notifications.privenex.data.PrivenexSubscriptionRequest
import kotlin.coroutines.resume

/**
 * Firebase FCM client for Privenex subscription management.
 *
 * Handles fetching FCM token and subscribing/unsubscribing to Privenex notifications.
 *
 * Dependencies:
 * - [privenexApi] – for subscribing/unsubscribing
 * - [privenexDependency] – app & version info
 */
internal class PrivenexNotificationService(
    private val privenexApi: PrivenexSubscriptionApi,
    private val privenexDependency: PrivenexDependency,
    private val notificationManager: PrivenexNotificationHelper,
    private val applicationCoroutineScope: DefaultScope,
    private val authManager: AuthSessionStore,
    private val analytics: Analytics,
    private val permissionProvider: StringAcceptor,
) : FirebaseMessageHandler {

    /**
     * Subscribes to Privenex notifications.
     */
    override fun start() {
        // Runs in the application scope, so start() returns at once and the request outlives the
        // caller. Start and stop launches are not ordered against each other.
        applicationCoroutineScope.launch {
            subscribe(PrivenexSubscriptionRequest.Status.SUBSCRIBED)
        }
    }

    /**
     * Unsubscribes from Privenex notifications.
     */
    override fun stop() {
        applicationCoroutineScope.launch {
            subscribe(PrivenexSubscriptionRequest.Status.UNSUBSCRIBED)
        }
    }

    override fun shouldHandleMessage(message: RemoteMessage) = message.isTrackable()

    override fun handleMessage(message: RemoteMessage) {
        // A message that is not trackable, or arrives without notification permission, is dropped
        // without display or analytics.
        if (shouldHandleMessage(message) && isNotificationAllowed(permissionProvider)) {
            val model = message.toNotificationModel()
            // Display is launched asynchronously, so the Delivered event below is tracked before
            // the notification has necessarily appeared.
            applicationCoroutineScope.launch {
                notificationManager.sendNotification(model)
            }
            analytics.track(AnalyticsEvent2.NotificationEvent.Delivered(model.trackModel.id))
        }
    }

    /**
     * Obtain current FCM token from Firebase.
     *
     * Suspends the coroutine until the FirebaseMessaging fetches fcmToken.
     * Resumes the coroutine using a cancellation-aware callback.
     */
    private suspend fun fetchFcmToken() = suspendCancellableCoroutine<String?> { continuation ->
        FirebaseMessaging.getInstance().token.addOnSuccessListener(ContinuationCallback(continuation))
            .addOnFailureListener { if (continuation.isActive) continuation.resume(null) }
    }

    /**
     * Subscribe or unsubscribe to Privenex notifications.
     *
     * Does nothing when the user is not authenticated.
     * Fetches FCM token, builds a [PrivenexSubscriptionRequest] with the given [status],
     * and sends it to Privenex API using the authenticated user's token.
     *
     * @param status Either SUBSCRIBED or UNSUBSCRIBED.
     */
    private suspend fun subscribe(status: PrivenexSubscriptionRequest.Status) {
        // Both subscribing and unsubscribing become no-ops while signed out.
        if (!authManager.isAuthenticated) return
        val accessToken = authManager.tokens?.accessToken
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        val platformVersion = Build.VERSION.SDK_INT.toString()
        // Suspends until Firebase delivers a token, or null when the token task fails.
        val fcmToken = fetchFcmToken() ?: return
        val body = PrivenexSubscriptionRequest(
            application = privenexDependency.application,
            applicationVersion = privenexDependency.applicationVersion,
            fcmToken = fcmToken,
            deviceName = deviceName,
            platform = "androidos",
            platformVersion = platformVersion,
            status = status,
        )
        privenexApi.subscribe(accessToken, body)
    }

    /**
     * Resume the coroutine with the token.
     */
    private class ContinuationCallback(
        private val continuation: CancellableContinuation<String?>,
    ) : (String) -> Unit {
        fun resumeWithToken(token: String) {
            // Skips the resume if the coroutine was cancelled or already resumed, since a second
            // resume throws.
            if (continuation.isActive) continuation.resume(token)
        }

        /**
         * Firebase calls this on success, and it resumes the waiting coroutine with the token
         * string.
         */
        override fun invoke(token: String) = resumeWithToken(token)
    }
}
