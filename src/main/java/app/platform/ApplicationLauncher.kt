package app.platform

/**
 * Restarts the app's navigation from its root, e.g. after the language changed.
 */
interface ApplicationLauncher {
    fun restart()
}
