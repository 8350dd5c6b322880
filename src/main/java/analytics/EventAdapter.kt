package analytics

import app.event.AnalyticsEvent

/**
 * Turns an app event into a tracker's own event; null means the tracker does not take it.
 */
interface EventAdapter<T> {
    fun map(event: AnalyticsEvent): T?
}
