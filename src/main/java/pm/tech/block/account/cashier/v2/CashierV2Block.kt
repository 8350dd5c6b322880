/*
 * Connects the cashier view, feature and navigation while the lifecycle is started. View Reload
 * events become Load intents, and payment-finished events become configured navigation actions.
 * Feature states are mapped to view states and rendered: Idle becomes an error screen built from
 * config, Loading becomes the loading state, and Loaded becomes web content for the returned URL.
 * Only the web browser id is written when state is saved.
 */
package pm.tech.block.account.cashier.v2

import app.component.param.createAction
import flags.state.LifecycleBinder
import binding.startStop
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.core.utils.web_browser.WebBrowserId
import app.header.component.PresenterIntegrationPoint
import app.feature.state.toStateFlow
import viewbinding.events
import ui.webview.WebContent

class CashierV2Block(
    private val webBrowserId: WebBrowserId?,
    private val feature: CashierV2Feature,
    private val view: CashierV2View,
    private val navigationDispatcher: EffectDispatcher,
    private val config: CashierV2AppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter
) : LifecycleBinder, PresenterIntegrationPoint {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // Events are collected twice from view.events(): this stream keeps only Reload, and
            // the handler below covers the payment results.
            collectIntents(view.events().mapNotNull { event ->
                when (event) {
                    CashierV2View.Event.Reload -> CashierV2Feature.Intent2.Load
                    else -> null
                }
            }, feature)
            handleEvents(view.events()) { event ->
                when (event) {
                    CashierV2View.Event.OnPaymentFinishedSuccess -> config.successAction
                    CashierV2View.Event.OnPaymentFinishedFailed -> config.failedAction
                    CashierV2View.Event.OnPaymentFinishedPending -> config.pendingAction
                    // Reload yields no navigation action here because it is already turned into a
                    // Load intent above.
                    CashierV2View.Event.Reload -> null
                }?.let { navigationDispatcher.emit(createAction(it)) }
            }
            renderActions(feature.toStateFlow().map { state ->
                when (state) {
                    // Idle is the state left behind by a failed load
                    CashierV2Feature.State.Idle -> CashierV2View.State.Error(
                        title = config.errorState.title,
                        message = config.errorState.message,
                        errorButton = buttonAdapter.adapt(config.errorState.button),
                    )
                    CashierV2Feature.State.Loading -> CashierV2View.State.Loading
                    is CashierV2Feature.State.Loaded -> CashierV2View.State.Loaded(
                        content = WebContent.UrlContent(
                            link = state.urlToShow,
                            key = System.currentTimeMillis()
                        )
                    )
                }
            }, view)
        }
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        state["cashier_web_browser_id"] = webBrowserId
    }
}
