/*
 * A presenter connects a bottom-sheet picker view to its feature each time the lifecycle starts.
 * User actions become feature intents and navigation pops, and feature states are mapped into view
 * states carrying the configured title. The feature's own flow is also collected, with its values
 * thrown away. All bindings go through the LifecycleScope that startStop hands to bindAll, so they
 * live within that start/stop window.
 */
package bottomsheet.picker2

import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.CallbackFlows
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.bottom_sheet_picker_regular_v2.BottomSheetPickerRegularAppearanceConfigV2
import pm.tech.core.sdui.config.action.pop

internal class BottomSheetPickerPresenter(
    private val feature: BottomSheetPickerRegularFeature,
    private val view: BottomSheetPickerRegularContract,
    private val config: BottomSheetPickerRegularAppearanceConfigV2,
    private val navigationDispatcher: EffectDispatcher,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Runs the LifecycleBinder default first, then registers bindAll with the scope startStop
        // supplies as its receiver.
        lifecycle.startStop { bindAll(this) }
    }

    /**
     * View events are bound first, then state rendering, then the plain subscription.
     */
    private fun bindAll(scope: LifecycleScope) {
        bindViewEvents(scope)
        bindItemsToView(scope)
        subscribeIgnoringEvents(scope)
    }

    private fun subscribeIgnoringEvents(scope: LifecycleScope) {
        // The empty consumer discards every value; the collection only keeps a subscriber on
        // feature.toFlow() while started.
        scope.collect(
            flow = feature.toFlow(),
            consumer = { }
        )
    }

    private fun bindItemsToView(scope: LifecycleScope) {
        val states = feature.toStateFlow()
        // Turns the untyped state flow into a typed ViewState flow by hand. Each value is cast to
        // State, so any other type throws ClassCastException.
        scope.bindToView(object : Flow<BottomSheetPickerRegularContract.ViewState> {
            override suspend fun collect(collector: FlowCollector<BottomSheetPickerRegularContract.ViewState>) {
                states.collect(object : FlowCollector<Any?> {
                    override suspend fun emit(value: Any?) {
                        val state = value as BottomSheetPickerRegularFeature.State
                        // Example: three items whose selectedId matches the second item give
                        // isSelected false, true, false, with isLast true only at index 2.
                        val viewState = when (state) {
                            BottomSheetPickerRegularFeature.State.IdleState -> null
                            is BottomSheetPickerRegularFeature.State.LoadedState -> BottomSheetPickerRegularContract.ViewState(
                                title = config.title,
                                items = state.items.mapIndexed { index, item ->
                                    BottomSheetPickerRegularContract.ViewState.Item(
                                        id = item.id,
                                        name = item.title,
                                        isSelected = item.id == state.selectedId,
                                        isLast = index == state.items.lastIndex,
                                    )
                                },
                            )
                        }
                        // The idle state sends nothing to the view
                        if (viewState != null) {
                            collector.emit(viewState)
                        }
                    }
                })
            }
        }, view)
    }

    private fun bindViewEvents(scope: LifecycleScope) {
        scope.collect(
            flow = CallbackFlows.callbackFlow(view),
            consumer = {
                when (it) {
                    is BottomSheetPickerRegularContract.UserAction.ItemSelectedAction -> {
                        // The selection is accepted before ApplyClickedIntent, and only then is
                        // the sheet popped.
                        feature.accept(BottomSheetPickerRegularFeature.Intent2.ItemSelectedIntent(it.id))
                        feature.accept(BottomSheetPickerRegularFeature.Intent2.ApplyClickedIntent)
                        navigationDispatcher.dispatch { pop() }
                    }

                    // Closing sends no intent to the feature and only pops the sheet.
                    BottomSheetPickerRegularContract.UserAction.CloseClickedAction -> {
                        navigationDispatcher.dispatch { pop() }
                    }
                }
            }
        )
    }
}
