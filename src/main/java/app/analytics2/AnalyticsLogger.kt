/*
 * Routes each tracked analytics event to log, so implementers provide only log.
 */
package app.analytics2

import analytics.AnalyticsExecutor
import app.event.AnalyticsEvent

interface AnalyticsLogger : AnalyticsExecutor {
    fun log(event: AnalyticsEvent)

    override fun track(analyticsEvent: AnalyticsEvent) = log(analyticsEvent)
}
