/*
 * Binds the slip's single/multiple switch to the slip feature for each start–stop span. The slip's
 * state goes through viewState into the view. Segment taps become a SwitchBetType action. The
 * slip's FailedToSwitchBetType event becomes a screen toast. The mapping and the tap handler both
 * rely on the segment indices in the companion.
 */
package jalvedor.typeswitcher

import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorContract.JalvedorState
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetType
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.toast.ToastHost
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.full.typeswitcher.JalvedorTypeSwitcherAppearanceConfig

/**
 * The bet slip's single/multiple switch: shows the slip's bet type (multiple only where the slip
 * allows it, and neither while the slip is busy), switches it on a tap of the other segment, and
 * says so when the switch fails.
 */
internal class JalsaTroFeature(
    private val toastDispatcher: ToastHost,
    private val jalvedorFeature: JalvedorContract,
    private val view: TypeSwitcherView,
    private val config: JalvedorTypeSwitcherAppearanceConfig,
) : LifecycleBinder {

    /**
     * Loading and Empty both show the loading look, and a failed load hides the switch. In a
     * loaded state the single segment is always enabled, and the multiple one only when the type
     * allows it. While the slip is busy, taps are off on both; for example, a busy loaded MultiBet
     * gives selected index 1 with taps off.
     */
    private fun viewState(state: JalvedorState): TypeSwitcherView.ViewState = when (state) {
        is JalvedorState.Loading, JalvedorState.Empty -> TypeSwitcherView.ViewState.Loading
        is JalvedorState.FailedToLoad -> TypeSwitcherView.ViewState.Hidden
        is JalvedorState.Loaded -> TypeSwitcherView.ViewState.Loaded(
            isViewsClickable = !state.isBusy,
            segments = listOf(
                TypeSwitcherView.ViewState.Loaded.SegmentItem(config.singleBetTitle, isEnabled = true),
                TypeSwitcherView.ViewState.Loaded.SegmentItem(config.multiBetTitle, isEnabled = state.type.isMultiBetAvailable),
            ),
            selectedSegmentIndex = if (state.type is BetType.MultiBet) MULTI else SINGLE,
        )
    }

    /**
     * Called on each start, and its collections end on stop, so the view gets no state and taps
     * are not read while stopped.
     */
    private fun onStartStop(scope: LifecycleScope) {
        scope.collectInto(jalvedorFeature.toStateFlow().map(::viewState), view)
        scope.collect(view.callbackFlow()) { event ->
            when (event) {
                is TypeSwitcherView.Event.SegmentSelected -> {
                    val state = jalvedorFeature.state
                    // Reads the slip's state at tap time rather than trusting the view. Any state
                    // but a loaded MultiBet counts as single. For example, a tap on index 0 while
                    // on MultiBet sends the switch, and a tap on 0 while single sends nothing.
                    val selected = if (state is JalvedorState.Loaded && state.type is BetType.MultiBet) MULTI else SINGLE
                    // The slip switches between its two types, so only the other segment asks.
                    if (event.index != selected) jalvedorFeature.accept(JalvedorContract.JalvedorAction.SwitchBetType)
                }
            }
        }
        // Only FailedToSwitchBetType is acted on; the slip's other events pass by.
        scope.collect(jalvedorFeature.toFlow()) { event ->
            if (event == JalvedorContract.JalvedorEvent.FailedToSwitchBetType) {
                toastDispatcher.show(
                    ToastHost.Toast.ScreenToast(type = ToastHost.Toast.ToastType.DefaultType, message = config.switchFailedTitle)
                )
            }
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // startStop runs onStartStop again on every start, so the collections are set up afresh
        // after each stop.
        lifecycle.startStop { onStartStop(this) }
    }

    private companion object {
        /**
         * Must match the order of the segments list built in viewState.
         */
        const val SINGLE = 0
        const val MULTI = 1
    }
}
