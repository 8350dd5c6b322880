/*
 * Drives the access-restricted view from a fixed config. When attached to a lifecycle, it runs
 * startCollecting inside the LifecycleScope given by startStop. That call renders one state built
 * from the config, then listens to the view's events. It turns each button click into a navigation
 * action sent through the dispatcher.
 */
package app.accessrestricted

import app.component.param.createAction
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.games.restricted.AccessRestrictedAppearanceConfig

class AccessRestrictedPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val view: AccessRestrictedView,
    private val config: AccessRestrictedAppearanceConfig,
    private val imageAdapter: ImageAdapter,
    private val buttonAdapter: ButtonEntityAdapter
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { startCollecting() }
    }

    private fun LifecycleScope.startCollecting() {
        // The adapters convert the icon and both buttons, while title and message pass through
        // unchanged. Rendering happens before event collection begins.
        view.render(
            AccessRestrictedView.ViewState(
                icon = imageAdapter.adapt(config.icon),
                title = config.title,
                message = config.message,
                sighUpButton = buttonAdapter.adapt(config.signUpButton),
                signInButton = buttonAdapter.adapt(config.signInButton)
            )
        )
        collect(view.callbackFlow()) { event ->
            when (event) {
                AccessRestrictedView.ViewEvent.SignInClicked -> {
                    // If the button has no action, or createAction yields null, nothing is emitted
                    // and the click is dropped. The sign-up branch below follows the same rule.
                    config.signInButton.action?.createAction()?.let { action ->
                        navigationDispatcher.emit(action)
                    }
                }
                AccessRestrictedView.ViewEvent.SignUpClicked -> {
                    config.signUpButton.action?.createAction()?.let { action ->
                        navigationDispatcher.emit(action)
                    }
                }
            }
        }
    }
}
