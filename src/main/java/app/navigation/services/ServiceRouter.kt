package app.navigation.services

import pm.tech.core.utils.web_browser.WebBrowserId

interface ServiceRouter {

    sealed class Destination {
        data object Lobby : Destination()
        data object Service : Destination()
    }

    /**
     * Nullable return: callers must handle an id with no saved browser.
     */
    fun findBrowser(browserId: WebBrowserId): DiscoveryBridgeApi?

    fun saveBrowser(browser: DiscoveryBridgeApi)
}
