package cashierlink

import app.network2.NetworkConfigProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import links.LinkManager

/**
 * The site's own cashier (CashierV3): the page under the current base URL, signed in by the web
 * view's cookies. Pages of the site stay in the web view; the app's return link
 * ([RETURN_LINK_PREFIX]) closes it, and any other address is opened by the system.
 */
class CashierLinkManagerFactory(
    private val networkConfigProvider: NetworkConfigProvider,
) {
    fun create(type: CashierLinkType): LinkManager = CashierLinkManager(networkConfigProvider, type)

    private class CashierLinkManager(
        private val networkConfigProvider: NetworkConfigProvider,
        private val type: CashierLinkType,
    ) : LinkManager {
        private val openLinks = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        private val closes = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        override fun initialLink(): String =
            "${networkConfigProvider.baseUrl.trimEnd('/')}/cashier-v3/${type.path}"

        override fun shouldOpen(url: String): Boolean = when {
            url.startsWith(RETURN_LINK_PREFIX) -> false.also { closes.tryEmit(Unit) }
            networkConfigProvider.baseUrls.any { url.startsWith(it) } -> true
            else -> false.also { openLinks.tryEmit(url) }
        }

        override fun openLinkRequests(): Flow<String> = openLinks

        override fun closeRequests(): Flow<Unit> = closes
    }

    companion object {
        const val RETURN_LINK_PREFIX = "exampleapp://payment/"
    }
}
