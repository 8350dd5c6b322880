/*
 * Shows the not-available block's config through its view. On attach, the block passed to
 * startStop renders the configured title and the adapted button. It then collects the view's
 * events. A button click turns the configured button action into a navigation effect. Rendering
 * comes before collecting.
 */
package app.notavailable

import app.component.param.createAction
import app.selvara.startStop
import app.header.content.asEventFlow
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.app_not_available.AppNotAvailableAppearanceConfig

class AppNotAvailablePresenter(
    private val view: AppNotAvailableView,
    private val config: AppNotAvailableAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            view.render(
                AppNotAvailableView.ViewState(
                    title = config.title,
                    button = buttonAdapter.toEntity(config.button)
                )
            )
            collect(view.asEventFlow()) {
                when (it) {
                    // A button whose config has no action does nothing on click; nothing is
                    // emitted.
                    AppNotAvailableView.Event.OnButtonClicked -> config.button.action?.let {
                        navigationDispatcher.emit(createAction(it))
                    }
                }
            }
        }
    }
}
