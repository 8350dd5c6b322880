/*
 * Drives one web view block. On attach it pops navigation when there is no link; otherwise it
 * loads the url and collects view events inside lifecycle.startStop. A Url event goes to the app
 * link consumer, after popping this screen, when the consumer can handle it, and is otherwise
 * loaded in the same view. Title events become SetTitle commands for the header. Cookies are
 * flushed on stop and attached on resume, and saveState records the browser id that
 * WebViewBlockFactory reads back.
 */
package app.webview

import android.net.Uri
import flags.state.LifecycleBinder
import config.Settings
import app.webcookie.CookieManager2
import app.ui.command.UiCommand
import app.ui.command.WebBrowserEventEmitter
import app.header.component.PresenterIntegrationPoint
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.Lifecycle.LifecycleObserver
import app.locale.LocaleTagProvider
import mvi.asFlow
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.utils.web_browser.WebBrowserId
import app.selvara.startStop
import ui.webview.WebContent
import app.webview.WebViewRegularEvents.WebViewRegularEvent
import app.webview.WebViewRegularEvents.WebViewRegularState

class WebViewPresenter(
    private val webBrowserId: WebBrowserId,
    private val link: WebViewLink,
    private val view: WebViewRegularEvents,
    private val appConfig: Settings,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventEmitter: WebBrowserEventEmitter,
    private val navigationDispatcher: EffectDispatcher,
    private val localeTagProvider: LocaleTagProvider,
    private val cookieManager: CookieManager2,
) : LifecycleBinder, PresenterIntegrationPoint {

    private fun handleLink(url: String) {
        val uri = Uri.parse(url)
        // The pop is dispatched before the uri is handed over, so this block leaves the stack
        // ahead of the app link's own navigation.
        if (appLinkConsumer.canHandle(uri)) {
            navigationDispatcher.dispatch { pop() }
            appLinkConsumer.handle(uri)
        } else {
            loadUrl(url)
        }
    }

    private class PresenterLifecycleObserver(
        private val detachOnStop: Boolean,
        private val lifecycle: Lifecycle,
        private val presenter: WebViewPresenter,
    ) : LifecycleObserver {
        override fun onStop() {
            presenter.cookieManager.flush()
            // bindLifecycle passes true, so there the observer stays registered and flushes on
            // every stop. With false it would remove itself after its first flush.
            if (!detachOnStop) {
                lifecycle.removeObserver(this)
            }
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleBinder>.attach(lifecycle)

        when (link) {
            WebViewLink.WebViewLinkNone -> navigationDispatcher.dispatch { pop() }
            is WebViewLink.WebViewLinkUrl -> bindLifecycle(lifecycle, link)
        }
    }

    /**
     * Evaluated on every load, so the language header uses the locale tag current at that moment.
     */
    private fun commonHeaders() = mapOf(
        "x-channel" to appConfig.region,
        "x-language" to localeTagProvider.localeTag(),
    )

    private fun loadUrl(url: String) {
        // Every load, including links clicked inside the page, gets the isNativeRegtel query
        // parameter, and each state carries its load time.
        val urlWithFlags = buildNativeUrl(url)
        val state = WebViewRegularState(
            WebContent.UrlContent(
                urlWithFlags,
                commonHeaders(),
                System.currentTimeMillis(),
            )
        )
        view.updateState(state)
    }

    private fun bindLifecycle(lifecycle: Lifecycle, linkUrl: WebViewLink.WebViewLinkUrl) {
        // The first load happens before any observer is added, so the view already has content
        // before the first resume.
        loadUrl(linkUrl.url)
        lifecycle.addObserver(PresenterLifecycleObserver(true, lifecycle, this))
        lifecycle.addObserver(object : LifecycleObserver {
            override fun onResume() {
                cookieManager.attach()
            }
        })
        lifecycle.startStop {
            observe(view.asFlow()) { event ->
                when (event) {
                    is WebViewRegularEvent.Url -> handleLink(event.url)
                    is WebViewRegularEvent.Title -> lanveLiaEventEmitter.emit(UiCommand.SetTitle(event.title))
                }
            }
        }
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        // WebViewBlockFactory looks this id up under the same key to reuse the browser when the
        // block is recreated.
        state[webBrowserIdKey] = webBrowserId
    }

}
