/*
 * Drives KycView from a VerificationHandler. On attach it shows the handler's start link, and
 * while started it turns view events into page loads or a close notice. From create to destroy it
 * relays the handler's link and close events to navigation. saveState keeps the browser id, so
 * KycBlockFactory can obtain the same browser again.
 */
package kyc

import app.header.component.PresenterIntegrationPoint
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.selvara.createDestroy
import app.selvara.startStop
import bounty.button.ButtonEntityAdapter
import browser.webBrowserIdKey
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.kyc.KycAppearanceConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.sdui.config.action.systemAction
import pm.tech.core.utils.web_browser.WebBrowserId
import ui.webview.WebContent
import verification.web.VerificationHandler
import views.callbackFlow

/**
 * The verification page (kycWeb): shows the handler's page with the block's error texts, loads
 * the page's own steps in it, opens outside links in the system and closes the screen when the
 * handler asks to.
 */
internal class KycPresenter(
    private val webBrowserId: WebBrowserId,
    private val view: KycView,
    private val handler: VerificationHandler,
    private val config: KycAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : LifecycleBinder, PresenterIntegrationPoint {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Shown once on attach, before startStop begins collecting view events.
        show(handler.verificationUrl)
        lifecycle.startStop {
            callbackFlow(view).collectEach {
                // Only a link the handler accepts is shown; a rejected link changes nothing here.
                when (it) {
                    is KycView.KycEvent.OnPrepare -> if (handler.shouldOverrideUrlLoading(it.url)) show(it.url)
                    // Back only tells the handler; the screen is popped only when closeEvents
                    // emits.
                    KycView.KycEvent.OnGoBack -> handler.onVerificationClosed()
                }
            }
        }
        // Under createDestroy these collections also run while the screen is stopped, unlike the
        // view events above.
        lifecycle.createDestroy {
            handler.uriEvents.collectEach {
                // Each URI goes to the system OPEN_LINK action as its string.
                navigationDispatcher.dispatch { systemAction(BehaviorConfig.System.Action.OPEN_LINK, data = it.toString()) }
            }
            handler.closeEvents.collectEach { navigationDispatcher.dispatch { pop() } }
        }
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        // Read back by KycBlockFactory.create from the ancestor's savedStateMap.
        state[webBrowserIdKey] = webBrowserId
    }

    private fun show(url: String) {
        // The key is the current time in milliseconds, so showing the same URL again gives a
        // different content value, unless it happens in the same millisecond.
        view.updateState(
            KycView.ViewState(
                errorTitle = config.errorState.title,
                errorDescription = config.errorState.message,
                reloadButton = buttonAdapter.adapt(config.errorState.button),
                content = WebContent.UrlContent(link = url, key = System.currentTimeMillis()),
            )
        )
    }
}
