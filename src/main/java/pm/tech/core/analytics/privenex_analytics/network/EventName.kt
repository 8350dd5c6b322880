/*
 * Serializable wrapper around an event name string, built from a notification status's value
 * unchanged.
 */
package pm.tech.core.analytics.privenex_analytics.network

import kotlinx.serialization.Serializable
import app.notification2.NotificationStatus

@JvmInline
@Serializable
value class EventName(val value: String) {
    companion object {
        /**
         * Internal, so only this module maps statuses to names.
         */
        internal fun fromStatus(status: NotificationStatus): EventName = EventName(status.value)
    }
}
