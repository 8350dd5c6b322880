/*
 * Maps each analytics event through the adapter and forwards only non-null results to the tracker,
 * so events the adapter maps to null are dropped.
 */
package notification2

import analytics.EventAdapter
import app.event.AnalyticsEvent
import app.event.AnalyticsEvent2.NotificationEvent

class TrackingEventDispatcher(
    private val adapter: EventAdapter<NotificationEvent>,
    private val tracker: EventTracker
) : EventHandler {
    override fun onEvent(event: AnalyticsEvent) {
        adapter.map(event)?.let(tracker::handleEvent)
    }
}
