/*
 * Binds the welcome image view to a lifecycle, inside a start-stop block. There it renders the
 * configured image through the image adapter and then collects view events. A close click pops the
 * current screen through the navigation dispatcher.
 */
package pm.tech.block.integrated.common.welcome_image

import flags.state.LifecycleBinder
import app.image.ImageAdapter
import lifecycle.bridge.Lifecycle
import app.selvara.startStop
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.core.sdui.config.action.pop
import viewcontract.asCallbackFlow

class WelcomeImagePresenter(
    private val view: WelcomeImageView,
    private val config: WelcomeImageAppearanceConfig,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // The base attach runs first, before the start-stop block is registered.
        super.attach(lifecycle)
        lifecycle.startStop {
            view.updateState(
                WelcomeImageView.ViewState(
                    image = imageAdapter.adapt(config.config.image),
                )
            )

            // Events are collected in the same start-stop block, after the state update.
            collect(view.asCallbackFlow()) { event ->
                when (event) {
                    WelcomeImageView.Event.OnCloseClick -> {
                        navigationDispatcher.dispatch { pop() }
                    }
                }
            }
        }
    }
}
