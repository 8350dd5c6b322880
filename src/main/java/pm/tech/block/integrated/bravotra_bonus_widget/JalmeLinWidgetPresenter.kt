/*
 * Links the bravotra feature, the widget feature and the trail view while the lifecycle runs.
 * Bravotra states become widget intents. Widget states are mapped by viewStateMapper into view
 * states for the view. Refresh events trigger Reload commands, and button clicks open a screen
 * through the navigation dispatcher. When the configured layout style is DEFAULT, widget states
 * also drive the side-effect relay. Every binding is set up together by bindAll, inside the block
 * that attach passes to startStop.
 */
package pm.tech.block.integrated.bravotra_bonus_widget

import app.effects.Resolver
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation.screens.AppScreen
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.navigation2.dispatch
import app.bravotra.BravotraState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.openScreen

class JalmeLinWidgetPresenter(
    private val bravotraFeature: BravotraState,
    private val widgetFeature: JalmeLinWidget,
    private val view: JalmeLinTrailWidget,
    private val viewStateMapper: JalmeLinWidgetFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker,
    private val sideEffectRelay: Resolver,
    private val config: IntegratedJalmeLinWidgetAppearanceConfig
) : LifecycleBinder {

    /**
     * View intents pass through mapIntent, whose ClickEventFlow emits nothing, so this first
     * binding delivers no intents to widgetFeature. Click handling happens in observeViewClicks,
     * which collects the same callbackFlow on its own.
     */
    private fun bindViewEvents(scope: LifecycleScope) {
        scope.sendTo(
            view.callbackFlow()
                .mapIntent(),
            widgetFeature
        )

        // The widget feature follows the bravotra feature by turning each of its states into a
        // widget intent.
        scope.sendTo(
            bravotraFeature
                .toStateFlow()
                .delegateBinding(),
            widgetFeature
        )
    }

    private fun observeRefreshRequests(scope: LifecycleScope) {
        // Each refresh event reloads the bravotra feature, passing on whether it is forced.
        scope.launchOnCreated(refreshKicker.events()) { event ->
            bravotraFeature.accept(
                BravotraState.Command.Reload(
                    force = event.force
                )
            )
        }
    }

    private fun observeViewClicks(scope: LifecycleScope) {
        // The when lists only OnTrailButtonClicked, and each such click dispatches one openScreen
        // effect. Any other TrailIntent added later would need handling here.
        scope.launchOnCreated(view.callbackFlow()) { event ->
            when (event) {
                JalmeLinTrailWidget.TrailIntent.OnTrailButtonClicked -> {
                    navigationDispatcher dispatch { openScreen(AppScreen.casino_games_by_bravotra_bonus_screen) }
                }
            }
        }
    }

    private fun observeBravotraState(scope: LifecycleScope) {
        scope.launchOnCreated(widgetFeature.toStateFlow()) { state ->
            when (config.layout.style) {
                IntegratedJalmeLinWidgetAppearanceConfig.Style.DEFAULT -> when (state) {
                    JalmeLinWidget.State.Hidden -> {
                        sideEffectRelay.resolveFirst()
                    }

                    is JalmeLinWidget.State.Loading, is JalmeLinWidget.State.Loaded -> {
                        sideEffectRelay.resolveSecond()
                    }
                }

                IntegratedJalmeLinWidgetAppearanceConfig.Style.DETAILED -> Unit
            }
        }
    }

    /**
     * Each widget state goes through ViewStateFlow, which calls viewStateMapper.create once per
     * state. collectIn hands the results to the view in the same order.
     */
    private fun bindViewState(scope: LifecycleScope) {
        scope.collectIn(
            widgetFeature
                .toStateFlow()
                .mapState(),
            view
        )
    }

    /**
     * Receives the scope that startStop supplies in attach, and all five bindings are launched in
     * that one scope.
     */
    private fun bindAll(lifecycleOwner: LifecycleScope) {
        observeRefreshRequests(lifecycleOwner)
        observeViewClicks(lifecycleOwner)
        bindViewState(lifecycleOwner)
        bindViewEvents(lifecycleOwner)
        observeBravotraState(lifecycleOwner)
    }

    /**
     * The LifecycleBinder's own attach runs first, and only then is the startStop block
     * registered.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { bindAll(this) }
    }

    /**
     * These helpers only wrap the upstream flow. No mapping work happens until the wrapper is
     * collected.
     */
    private fun Flow<BravotraState.State>.delegateBinding(): Flow<JalmeLinWidget.Intent> {
        return WidgetStateFlow(this)
    }

    private fun Flow<JalmeLinTrailWidget.TrailIntent>.mapIntent(): Flow<JalmeLinWidget.Intent> {
        return ClickEventFlow(this)
    }

    private fun Flow<JalmeLinWidget.State>.mapState(): Flow<JalmeLinTrailWidget.TrailState> {
        return ViewStateFlow(this)
    }

    /**
     * Declared inner so its collector can reach viewStateMapper. Each collect call builds a new
     * ViewStateCollector around that call's downstream collector.
     */
    private inner class ViewStateFlow(
        private val flow: Flow<JalmeLinWidget.State>
    ) : Flow<JalmeLinTrailWidget.TrailState> {
        override suspend fun collect(collector: FlowCollector<JalmeLinTrailWidget.TrailState>) {
            flow.collect(ViewStateCollector(collector))
        }

        private inner class ViewStateCollector(
            private val collector: FlowCollector<JalmeLinTrailWidget.TrailState>
        ) : FlowCollector<JalmeLinWidget.State> {
            override suspend fun emit(value: JalmeLinWidget.State) {
                collector.emit(viewStateMapper.create(value))
            }
        }
    }

    /**
     * Needs no presenter state, so it is a plain nested class rather than an inner one.
     */
    private class WidgetStateFlow(
        private val featureStateFlow: Flow<BravotraState.State>
    ) : Flow<JalmeLinWidget.Intent> {
        override suspend fun collect(collector: FlowCollector<JalmeLinWidget.Intent>) {
            featureStateFlow.collect(FeatureStateCollector(collector))
        }

        private class FeatureStateCollector(
            private val downstream: FlowCollector<JalmeLinWidget.Intent>
        ) : FlowCollector<BravotraState.State> {
            override suspend fun emit(value: BravotraState.State) {
                // Error is checked before Loading, and Loading before Loaded. For example, Loaded
                // with an Enabled offer yields SetEnabled with that offer's image URL, title and
                // current and target amounts, while Loaded with any other offer falls to
                // SetDisabled.
                val intent = when {
                    value is BravotraState.State.Error -> JalmeLinWidget.Intent.SetError
                    value is BravotraState.State.Loading -> JalmeLinWidget.Intent.SetLoading
                    value is BravotraState.State.Loaded &&
                        value.bravotraOffer is BravotraState.State.Loaded.BravotraOffer.Enabled -> {
                        // Repeats the type check from the condition above to read the offer's
                        // fields.
                        val offer = value.bravotraOffer as BravotraState.State.Loaded.BravotraOffer.Enabled
                        JalmeLinWidget.Intent.SetEnabled(
                            imageUrl = offer.imageUrl,
                            title = offer.title,
                            currentBravotraAmount = offer.currentBravotraAmount,
                            targetBravotraAmount = offer.targetBravotraAmount,
                        )
                    }

                    // Disabled offers and any other loaded offer hide the widget content
                    else -> JalmeLinWidget.Intent.SetDisabled
                }
                // Exactly one intent is emitted for each bravotra state, so the widget feature
                // sees every upstream change.
                downstream.emit(intent)
            }
        }
    }

    // View clicks are consumed here without being forwarded to the widget feature
    private class ClickEventFlow(
        private val intentFlow: Flow<JalmeLinTrailWidget.TrailIntent>
    ) : Flow<JalmeLinWidget.Intent> {
        override suspend fun collect(collector: FlowCollector<JalmeLinWidget.Intent>) {
            // The downstream collector is never handed to ClickEventCollector. Collection keeps
            // draining view intents until the scope cancels it, yet it produces no values.
            intentFlow.collect(ClickEventCollector())
        }

        private class ClickEventCollector() : FlowCollector<JalmeLinTrailWidget.TrailIntent> {
            override suspend fun emit(value: JalmeLinTrailWidget.TrailIntent) {
                when (value) {
                    JalmeLinTrailWidget.TrailIntent.OnTrailButtonClicked -> {
                        Unit
                    }
                }
            }
        }
    }
}
