/*
 * Connects a countdown header view to its feature and to navigation. Once attached to a lifecycle,
 * it sets up three subscriptions inside startStop. Feature state is combined with the page index
 * from setPageIndex and rendered as view states. Feature events are collected without acting on
 * them. View back clicks become a pop dispatch. The page index decides whether a back or a close
 * icon is shown.
 */
package countdown.header

import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.component.ScrollAwarePlugin
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.countdown_header.CountdownHeaderAppearanceConfig
import pm.tech.core.sdui.config.action.pop

internal class CountdownHeaderPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val feature: CountdownHeaderFeature,
    private val view: CountdownHeaderContract,
    private val config: CountdownHeaderAppearanceConfig,
) : LifecycleBinder, ScrollAwarePlugin {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            collectCountdown()
            observeState()
            observeEvents()
        }
    }

    /**
     * Holds the latest page index and starts at 0, so until setPageIndex is called a visible nav
     * button shows the close icon.
     */
    private val progressState = MutableStateFlow(0)

    override fun setPageIndex(value: Int) {
        progressState.value = value
    }

    private fun LifecycleScope.observeEvents() {
        // The empty handler drains feature events without reacting to them.
        collect(feature.toFlow()) {}
    }

    private fun LifecycleScope.observeState() {
        renderTo(
            flow = combine(
                flow = feature.toStateFlow(),
                flow2 = progressState
            ) { state, progress ->
                CountdownHeaderContract.CountdownViewState(
                    title = state.title,
                    headerIcon = when {
                        // A hidden nav button wins over the page index, so no icon is shown on any
                        // page.
                        !config.isNavButtonVisible -> CountdownHeaderContract.CountdownViewState.HeaderIconType.NONE
                        // Page indices 0 and 1 give CLOSE; from index 2 upward the icon becomes
                        // BACK.
                        progress > 1 -> CountdownHeaderContract.CountdownViewState.HeaderIconType.BACK
                        else -> CountdownHeaderContract.CountdownViewState.HeaderIconType.CLOSE
                    },
                    countDownProgress = state.countDownProgress?.let {
                        CountdownHeaderContract.CountdownViewState.CountdownProgress(
                            updateIntervalMs = it.updateIntervalMs,
                            progress = it.progress,
                            labelText = it.labelText,
                        )
                    }
                )
            },
            viewState = view
        )
    }

    private fun LifecycleScope.collectCountdown() {
        launchEffects(
            // View events are handled here and never forwarded to the feature
            flow = view.callbackFlow().mapNotNull { event ->
                when (event) {
                    // The back or close icon pops the current screen.
                    CountdownHeaderContract.Event.BackClick -> navigationDispatcher.dispatch { pop() }
                }
                // Returning null for every event means mapNotNull emits nothing.
                null
            },
            feature
        )
    }
}
