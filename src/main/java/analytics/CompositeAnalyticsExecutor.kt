/*
 * Forwards each tracked event to every wrapped executor in list order; an empty list drops it.
 */
package analytics

import app.event.AnalyticsEvent

class CompositeAnalyticsExecutor(private val executors: List<AnalyticsExecutor>) : Analytics {

    override fun track(analyticsEvent: AnalyticsEvent) {
        executors.forEach {
            it.track(analyticsEvent)
        }
    }

}
