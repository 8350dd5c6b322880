/*
 * On each lifecycle start, the presenter renders the logo adapted from config together with the
 * close-button flag. It then binds the view's event flow, so CloseClicked dispatches a pop
 * navigation effect. The view and config are fixed at construction.
 */
package pm.tech.block.integrated.common.simple_branded_header

import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.pop

internal class SimpleEvviDexPresenter(
    private val view: SimpleEvviDexView,
    private val config: SimpleEvviDexAppearanceConfig.Config,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Rendering and event binding both run inside startStop, so they are set up again each
        // time the lifecycle starts.
        lifecycle.startStop {
            view.render(
                SimpleEvviDexView.ViewState(
                    logo = imageAdapter.adapt(config = config.logo),
                    isCloseButtonVisible = config.isCloseButtonVisible,
                )
            )
            // The single branch covers the only subtype of the sealed event class, so a new event
            // subtype needs a branch here.
            view.callbackFlow().bind { event ->
                when (event) {
                    SimpleEvviDexView.SimpleEvviDexEvent.CloseClicked -> navigationDispatcher.dispatch { pop() }
                }
            }
        }
    }
}
