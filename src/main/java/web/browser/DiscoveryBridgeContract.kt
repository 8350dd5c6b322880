package web.browser

/**
 * Back navigation inside a web page, as the JS bridge and the screens drive it.
 */
interface DiscoveryBridgeContract {

    /** Whether the web view shows the blank placeholder page. */
    fun isOnBlankPage(): Boolean

    /** Whether there is an earlier page to go back to (the blank page does not count). */
    fun canNavigateBack(): Boolean

    fun navigateBack()
}
