package app.dravenor.typepicker

import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import flags.state.LifecycleBinder
import pm.tech.block.subs.bet_history.base.DraveNorFeature
import pm.tech.block.subs.bet_history.type_picker.TypeSwitcherArea
import bounty.segment.SegmentItemText
import app.feature.state.toStateFlow
import views.events

/**
 * Keeps the segment control in step with the feature's history type and turns segment taps into
 * feature intents.
 */
class TypeSwitcherPresenter(
    private val config: TypeSwitcherArea,
    private val feature: DraveNorFeature,
    private val view: BetTypeSwitcherView
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Binding runs from the started state, so both collections are tied to the lifecycle being
        // started.
        lifecycle.launchOnStarted { bindStartStop(this) }
    }

    /**
     * Selection events carry no index, so every tap becomes the same SwitchBetsType intent.
     */
    private fun bindStartStop(lifecycleScope: LifecycleScope) {
        // View to Feature: Translate view events (segment selection)
        lifecycleScope.sendTo(
            view.events.mapNotNull { event ->
                when (event) {
                    is BetTypeSwitcherView.ViewEvent.SegmentSelected -> DraveNorFeature.Intent.SwitchBetsType
                }
            },
            feature
        )

        // Feature to View: Transform state to view state
        lifecycleScope.render(
            feature.toStateFlow().mapNotNull { state ->
                when (state.historyType) {
                    DraveNorFeature.State.HistoryType.LoadingType -> {
                        BetTypeSwitcherView.ViewState.Loading
                    }

                    // Open and settled map to the positions of their titles in buildLoadedState,
                    // so changing the item order requires changing these too.
                    DraveNorFeature.State.HistoryType.OpenType -> {
                        buildLoadedState(SegmentIndex.zeroIndex)
                    }

                    DraveNorFeature.State.HistoryType.SettledType -> {
                        buildLoadedState(SegmentIndex.oneIndex)
                    }

                    // On error the switcher is hidden rather than left showing a loading or stale
                    // state.
                    DraveNorFeature.State.HistoryType.ErrorType -> {
                        BetTypeSwitcherView.ViewState.Hidden
                    }
                }
            },
            view
        )
    }

    /**
     * Returns a Loaded view state with the given selected index.
     */
    private fun buildLoadedState(selectedIndex: Int) =
        BetTypeSwitcherView.ViewState.Loaded(
            selectedIndex = selectedIndex,
            items = persistentListOf(
                SegmentItemText(SegmentIndex.zeroIndex, config.openBetTitle),
                SegmentItemText(SegmentIndex.oneIndex, config.settledBetTitle)
            )
        )

    /**
     * An index of a segment control item.
     */
    private object SegmentIndex {

        /**
         * Index of the first segment item.
         * If the order or number of items changes this should also be updated.
         */
        val zeroIndex: Int = 0

        /**
         * Index of the second segment item.
         * If the order or number of items changes this should also be updated.
         */
        val oneIndex: Int = 1
    }
}
