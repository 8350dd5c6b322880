package analytics

import app.event.AnalyticsEvent

/**
 * One tracker behind Analytics.
 */
interface AnalyticsExecutor {
    fun track(analyticsEvent: AnalyticsEvent)
}
