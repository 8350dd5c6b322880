/*
 * Defines analytics events raised around app start: launch state, non-organic visits, and when a
 * permission prompt is shown or granted.
 */
package app.event

sealed class AppStartEvent : AnalyticsEvent {

    data class AppLaunch(
        val isFirstOpen: Boolean,
        val isNotificationPermissionGranted: Boolean
    ) : AppStartEvent()

    data class NonOrganicAppVisit(val metadata: String): AppStartEvent()

    data class PermissionGranted(
        val tag: PermissionType
    ) : AppStartEvent()

    /**
     * PermissionShown and PermissionGranted share this type.
     */
    enum class PermissionType (val key: String) {
        POST_NOTIFICATION("notification_permission")
    }

    data class PermissionShown(
        val tag: PermissionType
    ) : AppStartEvent()
}
