package tabbar

import app.tabbar.TabNavigator

/**
 * The tab container: it is ready once the screen of one of its tabs is shown.
 */
interface BackStackContract : TabNavigator {
    /**
     * Suspends until a child node's lifecycle is resumed.
     */
    suspend fun awaitLifecycles()

    override suspend fun awaitReady() {
        awaitLifecycles()
    }
}
