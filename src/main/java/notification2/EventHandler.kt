package notification2

import app.event.AnalyticsEvent

/**
 * Receives every analytics event the app sends.
 */
interface EventHandler {
    fun onEvent(event: AnalyticsEvent)
}
