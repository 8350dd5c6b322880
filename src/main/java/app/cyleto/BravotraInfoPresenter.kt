/*
 * Binds the view to one appearance config inside the lifecycle's startStop block. Each time the
 * block runs, it renders the config's title, description and adapted buttons, then collects view
 * events. A button click turns that button's configured action into a navigation effect. The close
 * icon pops instead.
 */
package app.cyleto

import app.component.param.createAction
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.cyleto.BravotraInfoContract.ViewState
import app.cyleto.BravotraInfoContract.BravotraInfoEvent
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import app.selvara.startStop
import pm.tech.core.sdui.config.action.pop
import bravotra.info.BottomSheetBravotraInfoAppearanceConfig

class BravotraInfoPresenter(
    private val view: BravotraInfoContract,
    private val config: BottomSheetBravotraInfoAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            // Rendering comes before collecting, so the view has content before any click is
            // handled. The state is rebuilt from config each time the block runs.
            view.render(
                ViewState(
                    title = config.title,
                    description = config.description,
                    leftButton = buttonAdapter.adapt(config.leftButton),
                    rightButton = buttonAdapter.adapt(config.rightButton),
                )
            )

            collect(view.callbackFlow()) { event ->
                when (event) {
                    // If the button has no action, or createAction gives null, the click is
                    // ignored and nothing is emitted.
                    BravotraInfoEvent.LeftButtonClicked -> config.leftButton.action?.createAction()?.let {
                        navigationDispatcher.emit(
                            action = it
                        )
                    }
                    BravotraInfoEvent.RightButtonClicked -> config.rightButton.action?.createAction()?.let {
                        navigationDispatcher.emit(
                            action = it
                        )
                    }
                    // The close icon reads no config: it always dispatches a pop.
                    BravotraInfoEvent.CloseIconClicked -> navigationDispatcher.dispatch { pop() }
                }
            }
        }
    }
}
