/*
 * Connects a bonus-widget view model to its data source, its view, a relay-event emitter, a
 * side-effect resolver and navigation, all within a lifecycle. Bravotra state is turned into
 * widget actions, and the widget's state flow is then read by several collectors at once. Those
 * collectors render the view, emit relay events and resolve side effects. View callbacks go two
 * ways: factor selections reach the view model, and trailing-button clicks reach navigation.
 * Refresh events reload the bravotra feature.
 */
package pm.tech.block.bravotra_bonus_widget

import app.component.param.createAction
import app.effects.Resolver
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.bravotra.BravotraState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState
import sdui.cache.RelayEvent
import sdui.cache.RelayEventEmitter

/**
 * The enabled flag only gates side-effect resolution in collectSideEffects; it does not affect
 * rendering, relay events or navigation.
 */
internal class JalmeLinWidgetBlock(
    private val bravotraFeature: BravotraState,
    private val widgetFeature: JalmeLinViewModel,
    private val view: JalmeLinWidgetContract,
    private val viewStateMapper: JalmeLinTransformer,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker,
    private val config: JalmeLinWidgetAppearanceConfig,
    private val relayEventEmitter: RelayEventEmitter,
    private val sideEffectRelay: Resolver,
    private val enabled: Boolean,
) : LifecycleBinder {

    /**
     * Each view model state maps to exactly one relay event, and only Loaded carries a payload:
     * its gamesQuery.
     */
    private fun LifecycleScope.collectSelection() {
        collect(widgetFeature.toStateFlow()) { state ->
            when (state) {
                is ViewState.Loading ->
                    relayEventEmitter.emit(RelayEvent.Loading)
                is ViewState.Hidden ->
                    relayEventEmitter.emit(RelayEvent.Hidden)
                is ViewState.Loaded ->
                    relayEventEmitter.emit(RelayEvent.Query(state.gamesQuery))
            }
        }
    }

    private fun LifecycleScope.collectRefresh() {
        collect(refreshKicker.events()) {
            // Every refresh event reloads bravotra data, forced when the event asks for it.
            bravotraFeature.accept(BravotraState.Command.Reload(it.force))
        }
    }

    private fun LifecycleScope.collectSideEffects() {
        collect(widgetFeature.toStateFlow()) { state ->
            if (!enabled) {
                when (state) {
                    is ViewState.Loading -> sideEffectRelay.resolveFirst()
                    is ViewState.Loaded,
                    is ViewState.Hidden,
                    -> sideEffectRelay.resolveSecond()
                }
            }
        }
    }

    private fun LifecycleScope.collectButtonClicks() {
        collect(view.callbackFlow()) { action ->
            when (action) {
                JalmeLinWidgetContract.Action.TrailButtonClicked -> {
                    // The current state is read at click time rather than taken from the flow, so
                    // productType is null unless the widget is Loaded. Navigation still fires in
                    // that case, with a null "product_type" argument.
                    val productType = (widgetFeature.state as? ViewState.Loaded)?.productType
                    // If the config has no trailing button or no action, the click does nothing.
                    val navigationAction = config.trailingButton?.action
                    navigationAction?.let {
                        val args = mapOf("product_type" to productType)
                        navigationDispatcher.emit(it.createAction(args))
                    }
                }
                is JalmeLinWidgetContract.Action.SelectFactor -> Unit
            }
        }
    }

    private fun LifecycleScope.collectViewState() {
        // Every view model state, including Loading and Hidden, is passed through the transformer
        // before it reaches the view.
        collectWith(
            flow = widgetFeature
                .toStateFlow()
                .map { viewStateMapper.transform(it) },
            to = view,
        )
    }

    private fun LifecycleScope.launchDataCollectors() {
        // View actions that only navigate are not forwarded to the widget feature
        collectTo(
            view.callbackFlow().mapNotNull { action ->
                when (action) {
                    is JalmeLinWidgetContract.Action.SelectFactor ->
                        JalmeLinViewModel.Action.SetFactorSelected(action.id)
                    JalmeLinWidgetContract.Action.TrailButtonClicked -> null
                }
            },
            widgetFeature,
        )
        // Turns each bravotra state into one widget action, so the view model follows loading,
        // error and offer changes.
        collectTo(
            bravotraFeature.toStateFlow().map { state ->
                when {
                    // Error and Loading are checked first. A Loaded state with an Enabled offer
                    // copies that offer's five fields into SetEnabled, in the order shown.
                    state is BravotraState.State.Error -> JalmeLinViewModel.Action.SetError
                    state is BravotraState.State.Loading -> JalmeLinViewModel.Action.SetLoading
                    state is BravotraState.State.Loaded &&
                        state.bravotraOffer is BravotraState.State.Loaded.BravotraOffer.Enabled ->
                        with(state.bravotraOffer as BravotraState.State.Loaded.BravotraOffer.Enabled) {
                            JalmeLinViewModel.Action.SetEnabled(
                                productType, imageUrl, title,
                                currentBravotraAmount, targetBravotraAmount,
                            )
                        }
                    state is BravotraState.State.Loaded &&
                        state.bravotraOffer is BravotraState.State.Loaded.BravotraOffer.Disabled ->
                        JalmeLinViewModel.Action.SetDisabled(
                            (state.bravotraOffer as BravotraState.State.Loaded.BravotraOffer.Disabled).productType,
                        )
                    else -> JalmeLinViewModel.Action.SetDisabled(null)
                }
            },
            widgetFeature,
        )
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Each call here only starts a collector. Three of them read the same view model state
        // flow, and two read view.callbackFlow, which splits view input between navigation and the
        // view model.
        lifecycle.startStop {
            collectRefresh()
            collectButtonClicks()
            collectViewState()
            launchDataCollectors()
            collectSelection()
            collectSideEffects()
        }
    }
}
