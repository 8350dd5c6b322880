/*
 * Defines authentication analytics events; cases with no payload are data objects, and the others
 * carry login state, a fetch flag or screen identifiers.
 */
package app.event

sealed interface AuthEvent: AnalyticsEvent {

    data class AuthStatusChanged(val isLoggedIn: Boolean): AuthEvent

    data object Logout: AuthEvent

    data class IntercomHashFetched(val isFetched: Boolean): AuthEvent

    data object MigrationPossible: AuthEvent

    data object MigrationCompleted: AuthEvent

    data class ScreenViewEvent(
        val layoutId: String,
        val screenId: String,
        val analyticsName: String?
    ): AuthEvent
}
