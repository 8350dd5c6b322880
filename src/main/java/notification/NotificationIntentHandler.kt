package notification

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import app.event.AnalyticsEvent2
import intents.AppIntentMiddleware

/**
 * Sees the intents the launcher gets; one that a tap on a push opened is reported as opened, once:
 * the mark is taken off the intent it passes on.
 */
class NotificationIntentHandler(
    private val analytics: Analytics,
) : AppIntentMiddleware {

    override fun process(origin: AppIntentMiddleware.Origin, intent: Intent): Intent {
        val notificationId = intent.getStringExtra(EXTRA_NOTIFICATION_ID) ?: return intent
        analytics.track(AnalyticsEvent2.NotificationEvent.Opened(notificationId))
        return Intent(intent).apply { removeExtra(EXTRA_NOTIFICATION_ID) }
    }

    companion object {
        private const val EXTRA_NOTIFICATION_ID = "notification.extra.NOTIFICATION_ID"

        /**
         * The extras that mark an intent as opened from the push with this id.
         */
        fun create(notificationId: String): Bundle =
            Bundle().apply { putString(EXTRA_NOTIFICATION_ID, notificationId) }
    }
}
