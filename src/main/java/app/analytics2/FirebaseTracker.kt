/*
 * Sends user properties and events to Firebase Analytics. The analytics instance is fetched lazily
 * on first use, so constructing the tracker does not touch Firebase, and later calls reuse that
 * same instance.
 */
package app.analytics2

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

internal class FirebaseTracker : AnalyticsTracker {
    private val analytics: Lazy<FirebaseAnalytics> = lazy { createAnalytics() }

    private fun createAnalytics(): FirebaseAnalytics =
        Firebase.analytics

    private fun getAnalytics(): FirebaseAnalytics =
        analytics.value

    override fun setUserProperty(name: String, value: String) =
        getAnalytics().setUserProperty(name, value)

    override fun logEvent(event: FirebaseEvent) =
        getAnalytics().logEvent(event.name, event.params.toBundle())
}
