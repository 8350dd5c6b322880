package notification2

import analytics.AnalyticsExecutor
import app.event.AnalyticsEvent

/**
 * Receives every analytics event the app sends.
 */
interface EventHandler : AnalyticsExecutor {
    fun onEvent(event: AnalyticsEvent)

    override fun track(analyticsEvent: AnalyticsEvent) = onEvent(analyticsEvent)
}
