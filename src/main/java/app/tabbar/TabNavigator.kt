package app.tabbar

/**
 * A navigation root that can say when its first screen is shown, so links wait for it.
 */
interface TabNavigator {
    suspend fun awaitReady()
}
