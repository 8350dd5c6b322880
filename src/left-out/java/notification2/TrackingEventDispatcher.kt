package notification2

import analytics.EventAdapter
import app.event.AnalyticsEvent

class TrackingEventDispatcher(
    private val adapter: EventAdapter,
    private val tracker: EventTracker
) : EventHandler {
    override fun onEvent(event: AnalyticsEvent) {
        // Events the adapter maps to null never reach the tracker.
        adapter.filterPushEvent(event)?.let(tracker::handleEvent)
    }
}
