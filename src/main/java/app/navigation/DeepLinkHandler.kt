/*
 * Routes a link string either to in-app handling or to the system. open resolves the link through
 * the link helper and parses the result as a URI. The app link consumer handles the link when it
 * accepts that URI; otherwise a system OPEN_LINK action is dispatched through the navigation
 * dispatcher.
 */
package app.navigation

import android.net.Uri
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import app.navigation2.dispatch
import app.navigation2.navigate
import app.priratro.behavior.NavigationScope
import link.LinkHelper
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.systemAction

class DeepLinkHandler(
    private val linkHelper: LinkHelper,
    private val appLinkConsumer: AppLinkConsumer,
    private val navigationDispatcher: EffectDispatcher,
) : LinkManager {

    override fun open(link: String) {
        val resolvedLink = linkHelper.resolve(link)
        val uri = Uri.parse(resolvedLink)
        if (appLinkConsumer.canHandle(uri)) {
            appLinkConsumer.handle(uri)
        } else {
            // The system action carries the link exactly as it was passed to open.
            navigate(navigationDispatcher) { openLinkAction(link, this) }
        }
    }

    private fun openLinkAction(link: String, navigationScope: NavigationScope) {
        navigationScope.systemAction(
            action = BehaviorConfig.System.Action.OPEN_LINK,
            data = link,
        )
    }
}
