/*
 * Connects a view to the additional-content feature for the span that startStop gives it. On each
 * start, view intents are mapped to feature actions and feature states are mapped to view states.
 * Both mappings go through small Flow wrappers whose collectors translate each value as it passes.
 * The presenter holds no mutable state; the state mapper reads the presenter's config and button
 * adapter to build error payloads. saveState stores only the browser id.
 */
package additionalcontent

import additionalcontent.AdditionalContentContract.ViewIntent
import additionalcontent.AdditionalContentContract.ViewState
import additionalcontent.AdditionalContentFeature.ContentAction
import additionalcontent.AdditionalContentFeature.ContentState
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.component.PresenterIntegrationPoint
import app.header.content.callbackFlow
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5
import pm.tech.core.utils.web_browser.WebBrowserId

class AdditionalContentPresenter(
    private val browserId: WebBrowserId?,
    private val view: AdditionalContentContract,
    private val config: SportEventFullAppearanceConfigV5.AdditionalContentConfig,
    private val feature: AdditionalContentFeature,
    private val buttonAdapter: ButtonEntityAdapter
) : LifecycleBinder, PresenterIntegrationPoint {

    /**
     * Calls the parent attach first, then passes bindAll to startStop, which supplies the
     * LifecycleScope that both bindings are made in.
     */
    override fun attach(lifecycle: Lifecycle) = with(lifecycle) {
        super.attach(lifecycle)
        startStop { bindAll(this) }
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        // The browser id may be null and is stored under the key that BrowserIdKeys gives.
        state[BrowserIdKeys.getWebBrowserIdKey()] = browserId
    }

    private fun bindAll(scope: LifecycleScope) {
        bindViewToFeature(scope)
        bindFeatureToView(scope)
    }

    private fun bindViewToFeature(scope: LifecycleScope) {
        scope.bind(ContentActionFlow(view.callbackFlow()), feature)
    }

    private fun bindFeatureToView(scope: LifecycleScope) {
        scope.bind(ContentStateFlow(feature.toStateFlow(), this), view)
    }

    /**
     * Collection is lazy: nothing reads the feature's states until the view side collects, and
     * each collect subscribes to the wrapped flow anew.
     */
    private class ContentStateFlow(
        private val flow: Flow<ContentState>,
        private val presenter: AdditionalContentPresenter
    ) : Flow<ViewState> {
        override suspend fun collect(collector: FlowCollector<ViewState>) =
            flow.collect(ContentStateCollector(collector, presenter))

        private class ContentStateCollector(
            private val collector: FlowCollector<ViewState>,
            private val presenter: AdditionalContentPresenter
        ) : FlowCollector<ContentState> {
            // Maps each state to exactly one view state. Loaded also carries an error payload,
            // criticalStatePayload, built the same way as the Error state's, and both payloads
            // send ReloadClick back. The button adapter runs on every emission, so a repeated
            // Loaded rebuilds the button entity. Example: height 300 and width 200 become heightPx
            // 300.0f and widthPx 200.0f.
            override suspend fun emit(value: ContentState) = collector.emit(
                when (value) {
                    is ContentState.Loading -> ViewState.Loading
                    is ContentState.Loaded -> ViewState.Loaded(
                        webContent = value.webContent,
                        heightPx = value.height.toFloat(),
                        widthPx = value.width.toFloat(),
                        criticalStatePayload = ViewState.ErrorPayload(
                            title = presenter.config.errorState.title,
                            message = presenter.config.errorState.message,
                            buttonEntity = presenter.buttonAdapter.adapt(
                                presenter.config.errorState.button
                            ),
                            callback = ViewIntent.ReloadClick
                        )
                    )
                    is ContentState.Error -> ViewState.Error(
                        errorPayload = ViewState.ErrorPayload(
                            title = presenter.config.errorState.title,
                            message = presenter.config.errorState.message,
                            buttonEntity = presenter.buttonAdapter.adapt(
                                presenter.config.errorState.button
                            ),
                            callback = ViewIntent.ReloadClick
                        )
                    )
                    is ContentState.Finished -> ViewState.Hidden
                }
            )
        }
    }

    private class ContentActionFlow(
        private val flow: Flow<ViewIntent>
    ) : Flow<ContentAction> {
        override suspend fun collect(collector: FlowCollector<ContentAction>) =
            flow.collect(ContentActionCollector(collector))

        private class ContentActionCollector(
            private val collector: FlowCollector<ContentAction>
        ) : FlowCollector<ViewIntent> {
            // ReloadClick maps to SetReload. This when is an expression and must cover every
            // ViewIntent, so a new intent needs a branch here before the code compiles.
            override suspend fun emit(value: ViewIntent) = when (value) {
                ViewIntent.ReloadClick -> collector.emit(ContentAction.SetReload)
            }
        }
    }
}
