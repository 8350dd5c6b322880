package navigation

/**
 * LaunchActivity's navigationHandler field: LaunchActivityBinder sets it from the app's settings.
 */
typealias NavigationHandler = app.platform.Settings2
