/*
 * Records user properties as name and value strings, and logs FirebaseEvent events.
 */
package app.analytics2

internal interface AnalyticsTracker {
    fun setUserProperty(name: String, value: String)

    fun logEvent(event: FirebaseEvent)
}
