/*
 * Connects a picker feature to a bottom sheet view within the scope that lifecycle.startStop
 * provides. View intents become navigation pops and feature events, and feature states become
 * rendered view states. All three observers are launched together inside that scope.
 */
package bottomsheet.picker

import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.bottom_sheet_picker_regular.BottomSheetPickerRegularAppearanceConfig
import pm.tech.core.sdui.config.action.pop

class BottomSheetPickerPresenter (
    private val feature: PickerContract,
    private val view: BottomSheetPickerRegularContract,
    private val config: BottomSheetPickerRegularAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            launchObservers()
        }
    }

    private fun LifecycleScope.launchObservers() {
        observeViewState()
        observeItems()
        observeApplyClick()
    }

    private fun LifecycleScope.observeViewState() {
        // Intents are handled in the order the view emits them. Both branches dispatch pop through
        // the navigation dispatcher, which closes the sheet.
        view.callbackFlow.observe {
            when (it) {
                is BottomSheetPickerRegularContract.Intent2.CloseClicked -> {
                    navigationDispatcher.dispatch { pop() }
                }
                is BottomSheetPickerRegularContract.Intent2.ItemSelected -> {
                    // ItemSelected is sent before ApplyClicked so that the apply acts on the new
                    // selection. The sheet is then popped, so a single tap both chooses and
                    // confirms.
                    feature.accept(PickerContract.Event.ItemSelected(it.id))
                    feature.accept(PickerContract.Event.ApplyClicked)
                    navigationDispatcher.dispatch { pop() }
                }
            }
        }
    }

    private fun LifecycleScope.observeItems() {
        feature.toStateFlow().let {
            // Only loaded states are rendered; idle states are skipped
            it.mapNotNull {
                when (it) {
                    is PickerContract.State.Idle -> {
                        null
                    }
                    is PickerContract.State.Loaded -> {
                        // Each item carries a selected flag and an is-last flag. For items a, b, c
                        // with selectedId b, this gives (a, false, false), (b, true, false), (c,
                        // false, true).
                        BottomSheetPickerRegularContract.ViewState(
                            title = config.title,
                            items = it.items.mapIndexed { index, value ->
                                BottomSheetPickerRegularContract.ViewState.Item(
                                    value.id,
                                    value.name,
                                    value.id == it.selectedId,
                                    index == it.items.lastIndex
                                )
                            }
                        )
                    }
                }
            }.bindTo(view)
        }
    }

    private fun LifecycleScope.observeApplyClick() {
        feature.toFlow().observe {}
    }
}
