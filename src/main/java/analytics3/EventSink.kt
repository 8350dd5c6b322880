/*
 * Lets a sink serve as an AnalyticsExecutor by forwarding track to dispatch.
 */
package analytics3

import analytics.AnalyticsExecutor
import app.event.AnalyticsEvent

interface EventSink : AnalyticsExecutor {
    fun dispatch(event: AnalyticsEvent)

    override fun track(analyticsEvent: AnalyticsEvent) = dispatch(analyticsEvent)
}
