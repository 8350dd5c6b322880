/*
 * Drives the remove-all-outcomes sheet. Each lifecycle start draws the sheet from the config, with
 * both buttons adapted, and then listens to the view's clicks within that start's scope. A cancel
 * click only emits its button's action; a confirm click first sends Idle to the outcomes feature.
 */
package pm.tech.block.bottom_sheet_regular.remove_all

import app.bottomsheet.BottomSheet
import app.component.param.createAction
import app.header.content.callbackFlow
import app.jalvedor.outcome.OutcomeOperation
import app.navigation2.EffectDispatcher
import app.selvara.LifecycleScope
import app.selvara.startStop
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.bottom_sheet_regular.BottomSheetRemoveAllOutcomesAppearanceConfig

class RemoveAllOutcomesPresenter(
    private val view: BottomSheet,
    private val config: BottomSheetRemoveAllOutcomesAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: OutcomeOperation,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // The block runs on each start with a LifecycleScope, which onStart uses for its
        // collection.
        lifecycle.startStop { onStart(this) }
    }

    private fun onStart(startStop: LifecycleScope) {
        // Rendering on every start, not just once, redraws the sheet each time the lifecycle
        // starts again.
        view.render(
            BottomSheet.ViewState(
                title = config.title,
                description = config.description,
                leftButton = buttonAdapter.adapt(config.leftButton),
                rightButton = buttonAdapter.adapt(config.rightButton)
            )
        )
        // Clicks are collected in the start-stop scope, so they are handled only between a start
        // and its stop.
        startStop.collect(view.callbackFlow) { event ->
            when (event) {
                // Cancel only runs its button's action (the sheet's close).
                is BottomSheet.BottomSheetEvent.LeftButtonClick ->
                    config.leftButton.action?.createAction()?.let(navigationDispatcher::emit)

                // Confirm empties the slip (the outcomes feature's Idle), then runs its button's
                // action (the sheet's close).
                is BottomSheet.BottomSheetEvent.RightButtonClick -> {
                    feature.accept(OutcomeOperation.OutcomeCommand.Idle)
                    // If the button has no action, the ?. chain emits nothing, but Idle has
                    // already been sent.
                    config.rightButton.action?.createAction()?.let(navigationDispatcher::emit)
                }
            }
        }
    }
}
