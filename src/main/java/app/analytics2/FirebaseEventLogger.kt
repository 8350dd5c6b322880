/*
 * Turns each analytics event into user-property updates and at most one tracked event. log first
 * runs the property checks, each of which sets one property only for its own event kind, then asks
 * the adapter for a mapped event and forwards it only when the mapping is non-null. Properties are
 * therefore set before the event that triggered them is logged, and an event the adapter drops can
 * still update a property.
 */
package app.analytics2

import analytics.EventAdapter
import app.event.AnalyticsEvent
import app.event.AppStartEvent
import app.event.AuthEvent

internal class FirebaseEventLogger(
    private val adapter: EventAdapter<FirebaseEvent>,
    private val tracker: AnalyticsTracker,
) : AnalyticsLogger {

    override fun log(event: AnalyticsEvent) {
        logUserProperties(event)

        adapter.map(event)?.let(tracker::logEvent)
    }

    private fun logUserProperties(event: AnalyticsEvent?) {
        logPermissionStatus(event)
        logAuthStatus(event)
        logIntercomHash(event)
        //add other logs here
    }

    /**
     * AuthStatusChanged events usually map to no tracked event, so this property is their only
     * effect.
     */
    private fun logAuthStatus(event: AnalyticsEvent?) {
        when (event) {
            is AuthEvent.AuthStatusChanged ->
                if (event.isLoggedIn) "authenticated" else "anonymous"

            else -> null
        }?.let {
            tracker.setUserProperty(name = "auth_status", value = it)
        }
    }

    private fun logIntercomHash(event: AnalyticsEvent?) {
        when (event) {
            is AuthEvent.IntercomHashFetched ->
                if (event.isFetched) "fetched" else "not_fetched"

            else -> null
        }?.let {
            tracker.setUserProperty(name = "intercom_hash", value = it)
        }
    }

    private fun logPermissionStatus(event: AnalyticsEvent?) {
        // A grant of a permission type other than post-notification yields null and leaves the
        // property untouched; AppLaunch reports the notification state on every launch, so the
        // property also catches changes made outside the app.
        when (event) {
            is AppStartEvent.PermissionGranted ->if (event.tag == AppStartEvent.PermissionType.POST_NOTIFICATION) {
                "granted"
            } else {
                null
            }

            is AppStartEvent.AppLaunch ->
                if (!event.isNotificationPermissionGranted) "denied" else "granted"

            else -> null
        }?.let {
            tracker.setUserProperty(name = AppStartEvent.PermissionType.POST_NOTIFICATION.key, value = it)
        }
    }
}
