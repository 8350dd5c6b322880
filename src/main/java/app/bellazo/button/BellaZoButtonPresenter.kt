/*
 * Connects the BellaZo feature, the button view and navigation for as long as the lifecycle is
 * started. Inside startStop it starts three collections. Button clicks pass the configured formats
 * to the listener and dispatch the configured action. Feature state is turned into ViewState and
 * pushed into the view. The feature's event flow is drained with an empty handler. Rendering
 * depends on every selectedItemId from the feature matching an id in config.availableFormats.
 */
package app.bellazo.button

import app.component.param.createBehavior
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.lifecycle.LifecycleAware
import app.navigation2.EffectDispatcher
import app.bellazo.AvailableFormatsListener
import app.bellazo.BellaZoFeature
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.menu.odds_format.button.BellaZoButtonAppearanceConfig

internal class BellaZoButtonPresenter(
    private val feature: BellaZoFeature,
    private val view: BellaZoButtonView,
    private val config: BellaZoButtonAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val relayEmitter: AvailableFormatsListener
) : LifecycleAware {

    override fun onAttach(lifecycle: Lifecycle) {
        super.onAttach(lifecycle)
        // All three collections are started in the scope that startStop provides, so they follow
        // its start and stop rather than attach and detach.
        lifecycle.startStop {
            observeButtonClicks()
            observeBellaZoState()

            observeEvents()
        }
    }

    private fun LifecycleScope.observeEvents() {
        // Each emitted value is dropped. No event causes any side effect here.
        feature.toFlow()
            .collectIn {}
    }

    private fun LifecycleScope.observeBellaZoState() {
        feature.toStateFlow()
            .mapNotNull {
                when (it) {
                    is BellaZoFeature.State.Loading -> null
                    is BellaZoFeature.State.Loaded -> {
                        val title = config.title
                        // first throws NoSuchElementException when no format has the selected id.
                        // With formats [{id "a", title "Decimal"}] and selectedItemId "a", the
                        // subtitle is "Decimal".
                        val selectedFormatTitle = config.availableFormats
                            .first { format -> format.id == it.selectedItemId }
                            .title
                        BellaZoButtonView.ViewState(title, selectedFormatTitle)
                    }
                }
            }
            .collectInto(view)
    }

    private fun LifecycleScope.observeButtonClicks() {
        view.callbackFlow()
            .collectIn { input ->
                when (input) {
                    BellaZoButtonView.ViewEvent.ButtonClicked -> {
                        // The listener receives the full format list before the action is built
                        // and dispatched, so it already holds the formats when navigation runs.
                        relayEmitter.onAvailableFormatsChanged(config.availableFormats)

                        val action = config.action.createBehavior()
                        navigationDispatcher.dispatch(action)
                    }
                }
            }
    }
}
