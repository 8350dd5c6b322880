/*
 * Models analytics records as either a named event with a JSON value or a user property whose
 * value may be null.
 */
package app.analytics

import kotlinx.serialization.json.JsonElement

sealed class AnalyticsEvent {
    data class Event(
        val name: String,
        val value: JsonElement,
    ) : AnalyticsEvent()

    data class UserProperty(
        val name: String,
        val value: String?,
    ) : AnalyticsEvent()
}
