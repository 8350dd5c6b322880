/*
 * Drives the web view. On attach it renders the configured link. While the lifecycle is started it
 * reacts to view actions: page titles are forwarded as SetTitle events. Clicked links go either to
 * the app link consumer, after popping this screen, or back into the same web view. saveState
 * records the browser id so the block factory can reuse the browser later.
 */
package app.webview.regular

import android.net.Uri
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.component.PresenterIntegrationPoint
import app.header.content.callbackFlow
import app.locale.LocaleTagProvider
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.platform.Settings2
import app.ui.command.WebBrowserEvent
import app.ui.command.WebBrowserEventEmitter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.utils.web_browser.WebBrowserId
import ui.webview.WebContent

class WebViewRegularPresenter(
    private val webBrowserId: WebBrowserId,
    private val link: String,
    private val view: NodeParams,
    private val appConfig: Settings2,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventEmitter: WebBrowserEventEmitter,
    private val navigationDispatcher: EffectDispatcher,
    private val localeTagProvider: LocaleTagProvider
) : LifecycleBinder, PresenterIntegrationPoint {

    /**
     * Order of steps: base attach first, then the initial render, then event observation, which
     * startStop limits to the started phase.
     */
    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleBinder>.attach(lifecycle)
        openInWebView(link)
        lifecycle.startStop(::startStopLoop)
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        state += (EventsFeature.webBrowserIdKey() to webBrowserId)
    }

    private fun startStopLoop(lifecycleScope: LifecycleScope) {
        lifecycleScope.observe(view.callbackFlow()) { event ->
            when (event) {
                is NodeParams.ViewAction.Unchanged -> lanveLiaEventEmitter.emit(
                    WebBrowserEvent.SetTitle(event.title)
                )
                is NodeParams.ViewAction.ProviderSelected -> handleLink(link = event.url)
            }
        }
    }
    /**
     * Checks if link already contains query params and then appends native flag
     */
    private fun appendNativeFlag(link: String): String {
        val fragmentIndex = link.indexOf('#')
        val base = if (fragmentIndex >= 0) link.substring(0, fragmentIndex) else link
        val fragment = if (fragmentIndex >= 0) link.substring(fragmentIndex) else ""
        val nativeConfig = if (base.hasQueryParams()) {
            "&isNativeRegtel=true"
        } else if (base.endsWith("?")) {
            "isNativeRegtel=true"
        } else {
            "?isNativeRegtel=true"
        }
        return base + nativeConfig + fragment
    }

    /**
     * True when a "?" is followed by text containing "=" with text on both sides. "?x=1" matches,
     * while a bare "?" does not.
     */
    private fun String.hasQueryParams() = "\\?.+=.+".toRegex().containsMatchIn(this)

    private fun handleLink(link: String) {
        val uri = Uri.parse(link)
        // The screen is popped before the app link is handled, so the target opens in place of
        // this web view.
        if (appLinkConsumer.canHandle(uri)) {
            navigationDispatcher.dispatch { pop() }
            appLinkConsumer.handle(uri)
        } else {
            openInWebView(link)
        }
    }



    private fun buildHeaders(): Map<String, String> {
        return mapOf(
            "x-channel" to appConfig.region,
            "x-language" to localeTagProvider.localeTag()
        )
    }

    /**
     * Headers are rebuilt on each load, so region and locale reflect current values. Each render
     * also carries a fresh timestamp, even for the same URL.
     */
    private fun openInWebView(link: String) {
        val ls = appendNativeFlag(link)
        val updateTimestamp = System.currentTimeMillis()
        val headers = buildHeaders()

        val webContent = WebContent.UrlContent(ls, headers, updateTimestamp)
        view.render(NodeParams.FeatureState(webContent))
    }
}
