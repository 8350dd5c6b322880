package analytics

import app.event.AnalyticsEvent

/**
 * Reports an event to every analytics tracker of the app.
 */
interface Analytics {
    infix fun track(analyticsEvent: AnalyticsEvent)
}
