package app.links

import android.net.Uri
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import applinks.AppLinkNavigationManager
import applinks.AppLinkParser

/**
 * Opens an app link of one of the app's hosts: the config's app link it matches gives the action,
 * which goes to the dispatcher. A link of another host, or one no app link matches, does nothing.
 * (AppLinkActionHandler, which also follows chained mobHistoryUrl links, is not in the build yet.)
 */
internal class AppLinkNavigator(
    private val navigationDispatcher: EffectDispatcher,
    private val appLinkConsumer: AppLinkConsumer,
    private val appLinkParser: AppLinkParser,
) : AppLinkNavigationManager {

    override fun navigate(uri: Uri?) {
        if (uri == null || !appLinkConsumer.canHandle(uri)) return
        appLinkParser.resolve(uri)?.let(navigationDispatcher::emit)
    }
}
