package tabbar

/**
 * A node shown inside a tab that can say when it is on screen.
 */
interface TabbarPlugin {
    /**
     * Suspends until the node's lifecycle is resumed.
     */
    suspend fun awaitLifecycle()
}
