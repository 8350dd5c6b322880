/*
 * Drives a web-based cashier screen. On attach it renders the initial link together with the
 * configured error texts, and it re-renders whenever the view sends an OnPrepare URL that the link
 * manager accepts. Lifecycle observers attach cookie handling at create and detach it at destroy.
 * View events are bound through startStop, and link handling through createDestroy: open requests
 * become OPEN_LINK system actions and close requests pop navigation. Saved state holds only the
 * browser id.
 */
package pm.tech.block.account.cashier.v3

import flags.state.LifecycleBinder
import browser.webBrowserIdKey
import bounty.button.ButtonEntityAdapter
import app.webcookie.CookieManager2
import app.header.component.PresenterIntegrationPoint
import lifecycle.bridge.Lifecycle
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.selvara.startStop
import links.LinkManager
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.sdui.config.action.systemAction
import pm.tech.core.utils.web_browser.WebBrowserId
import views.callbackFlow
import ui.webview.WebContent

class CashierV3Presenter(
        private val webBrowserId: WebBrowserId?,
        private val linkManager: LinkManager,
        private val view: CashierV3View,
        private val cookieManager: CookieManager2,
        private val config: CashierV3AppearanceConfig,
        private val buttonAdapter: ButtonEntityAdapter,
        private val navigationDispatcher: EffectDispatcher,
) : LifecycleBinder,
    PresenterIntegrationPoint {

    // Attaches the cookie manager on create, then stops listening.
    class PresenterLifecycleObserver(
        private val lifecycle: Lifecycle,
        private val presenter: CashierV3Presenter,
    ) : Lifecycle.LifecycleObserver {

        override fun onCreate() {
            presenter.cookieManager.attach()
            // The observer removes itself after the first onCreate, so this registration attaches
            // the cookie manager only once.
            lifecycle.removeObserver(this)
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // This runs before any observer or flow is bound, so the initial link is rendered at once.
        emitErrorEvent(linkManager.initialLink())
        lifecycle.addObserver(PresenterLifecycleObserver(lifecycle, this))
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {

            override fun onDestroy() {
                cookieManager.detach()
            }
        })
        lifecycle.startStop {
            bindEventFlow(this)
        }
        lifecycle.createDestroy {
            bindLinkHandlers(this)
        }
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        // The value may be null when no browser id was supplied.
        state[webBrowserIdKey] = webBrowserId
    }

    private fun bindLinkHandlers(lifecycle: LifecycleScope) {
        with(lifecycle) {
            // Each requested link is turned into a string and dispatched as a system OPEN_LINK
            // action.
            linkManager.openLinkRequests().collectEach {
                navigationDispatcher.dispatch {
                    systemAction(
                        BehaviorConfig.System.Action.OPEN_LINK,
                        data = it.toString(),
                    )
                }
            }

            linkManager.closeRequests().collectEach {
                navigationDispatcher.dispatch {
                    pop()
                }
            }
        }
    }

    private fun bindEventFlow(lifecycle: LifecycleScope) {
        with(lifecycle) {
            callbackFlow(view).collectEach {
                when (it) {
                    is CashierV3View.Event.OnPrepare -> {
                        // URLs that the link manager rejects are ignored, and the current content
                        // stays as it is.
                        if (linkManager.shouldOpen(it.url)) {
                            emitErrorEvent(link = it.url)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every call builds a full ViewState. Each call gets a new key from the current time in
     * milliseconds, even when the link has not changed.
     */
    private fun emitErrorEvent(link: String) {
        view.render(
            CashierV3View.ViewState(
                errorTitle = config.errorState.title,
                errorDescription = config.errorState.message,
                reloadButton = buttonAdapter.adapt(config.errorState.button),
                content = WebContent.UrlContent(
                    link = link,
                    key = System.currentTimeMillis(),
                ),
            )
        )
    }
}
