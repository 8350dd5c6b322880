/*
 * Declares the navigation destinations and a lookup-and-store pair for DiscoveryBridgeApi
 * instances keyed by WebBrowserId.
 */
package app.navigation.services

import pm.tech.core.utils.web_browser.WebBrowserId

interface ServiceRouter {

    sealed class Destination {
        data object Lobby : Destination()
        data object Service2 : Destination()
    }

    fun findBrowser(browserId: WebBrowserId?): DiscoveryBridgeApi

    fun saveBrowser(browser: DiscoveryBridgeApi)
}
