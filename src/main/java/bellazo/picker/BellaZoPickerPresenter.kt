/*
 * Links the picker view to the feature for as long as the lifecycle runs. Feature states are
 * mapped to view states, and Loading states are dropped. View events are mapped to selection
 * intents, while a close click pops navigation directly. When the feature reports
 * OnBellaZoSelected, navigation is popped as well. All three bindings are set up together when
 * attach runs.
 */
package bellazo.picker

import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.bellazo.BellaZoFeature
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.menu.odds_format.picker.BellaZoPickerAppearanceConfig
import pm.tech.core.sdui.config.action.pop

internal class BellaZoPickerPresenter(
    private val feature: BellaZoFeature,
    private val view: BellaZoPickerView,
    private val config: BellaZoPickerAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher
) : LifecycleBinder {

    /**
     * A cold adapter: each collect subscribes to the feature's state flow and sends the translated
     * states downstream.
     */
    private inner class ViewStateFlow(
        private val flow: Flow<BellaZoFeature.State>
    ) : Flow<BellaZoPickerView.ViewState> {

        override suspend fun collect(collector: FlowCollector<BellaZoPickerView.ViewState>) {
            flow.collect(ViewStateCollector(collector))
        }

        private inner class ViewStateCollector(
            private val collector: FlowCollector<BellaZoPickerView.ViewState>
        ) : FlowCollector<BellaZoFeature.State> {

            override suspend fun emit(value: BellaZoFeature.State) {
                // Loading maps to null, so nothing is emitted and the view receives no state until
                // the feature has loaded.
                val viewState = when (value) {
                    is BellaZoFeature.State.Loading -> null
                    is BellaZoFeature.State.Loaded -> {
                        // The title comes from the config, not the feature. For example, items A
                        // and B with selectedItemId B produce A with isSelected false and B with
                        // isSelected true.
                        BellaZoPickerView.ViewState(
                            title = config.title,
                            items = value.items.map { item ->
                                BellaZoPickerView.ViewState.Item(
                                    id = item.id,
                                    title = item.title,
                                    isSelected = item.id == value.selectedItemId
                                )
                            }.toImmutableList(),
                        )
                    }
                }

                viewState?.let { collector.emit(it) }
            }
        }
    }

    /**
     * A cold adapter from view events to feature intents; each collect subscribes to the view's
     * callback flow.
     */
    private inner class ModeEventFlow(
        private val flow: Flow<BellaZoPickerView.BellaZoPickerEvent>
    ) : Flow<BellaZoFeature.Intent2> {

        override suspend fun collect(collector: FlowCollector<BellaZoFeature.Intent2>) {
            flow.collect(ModeEventCollector(collector))
        }

        private inner class ModeEventCollector(
            private val collector: FlowCollector<BellaZoFeature.Intent2>
        ) : FlowCollector<BellaZoPickerView.BellaZoPickerEvent> {

            override suspend fun emit(value: BellaZoPickerView.BellaZoPickerEvent) {
                val intent: BellaZoFeature.Intent2.SelectBellaZo? = when (value) {
                    BellaZoPickerView.BellaZoPickerEvent.CloseClicked -> {
                        // Closing is handled here and not forwarded to the feature.
                        navigationDispatcher.dispatch { pop() }
                        // Null means no intent reaches the feature for a close click.
                        null
                    }
                    is BellaZoPickerView.BellaZoPickerEvent.ModeSelected -> {
                        // The chosen id is passed through unchanged, and the picker does not close
                        // here.
                        BellaZoFeature.Intent2.SelectBellaZo(value.mode)
                    }
                }
                intent?.let { collector.emit(it) }
            }
        }
    }

    private fun LifecycleScope.collectEvents() {
        // Closing after a selection waits for the feature's OnBellaZoSelected action rather than
        // the click itself.
        collect(feature.toFlow()) { action ->
            when (action) {
                is BellaZoFeature.Action.OnBellaZoSelected -> {
                    navigationDispatcher.dispatch { pop() }
                }
            }
        }
    }

    private fun LifecycleScope.collectViewState() {
        // Feature states, filtered and mapped by ViewStateFlow, are bound to the view.
        bind(ViewStateFlow(feature.toStateFlow()), view)
    }

    private fun LifecycleScope.collectViewEvents() {
        // View events, filtered by ModeEventFlow, are bound to the feature as intents.
        bind(
            ModeEventFlow(view.callbackFlow()),
            feature
        )
    }

    override fun attach(lifecycle: Lifecycle) {
        // The base LifecycleBinder attach runs before this presenter's own bindings are
        // registered.
        super.attach(lifecycle)
        lifecycle.startStop {
            collectViewEvents()
            collectViewState()
            collectEvents()
        }
    }
}
