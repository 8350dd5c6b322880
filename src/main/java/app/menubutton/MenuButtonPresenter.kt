/*
 * Drives a menu button view from its config. When the lifecycle starts, it resolves the icons
 * through the image adapter and pushes one complete ViewState. It then collects the view's events
 * and turns each click into a navigation action sent through the effect dispatcher. attach hands
 * start to lifecycle.startStop, which supplies the LifecycleScope that the click collection is
 * tied to.
 */
package app.menubutton

import app.component.param.createAction
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.navigation2.EffectDispatcher
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.menu.button.MenuButtonAppearanceConfig

class MenuButtonPresenter(
    private val view: MenuButtonView,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val config: MenuButtonAppearanceConfig,
) : LifecycleBinder {

    private
    fun start(lifecycleScope: LifecycleScope) {
        val leadingImageAdapter = imageAdapter.adapt(config.leadingIcon)
        val trailingImageAdapter = imageAdapter.adapt(config.trailingIcon)
        // The status icon goes through resolveOrNull and may be null, unlike the leading and
        // trailing icons, and the view then draws no status image.
        val statusImageAdapter = imageAdapter.resolveOrNull(config.statusIcon)
        view.accept(
            MenuButtonView.ViewState(
                leadingIcon = leadingImageAdapter,
                trailingIcon = trailingImageAdapter,
                statusIcon = statusImageAdapter,
                title = config.title,
                testTag = config.testTag
            )
        )

        // Each Click builds a new action from config.action. The when is exhaustive over the
        // sealed ViewEvent, so adding an event subtype requires a branch here.
        lifecycleScope.collect(view.callbackFlow<MenuButtonView.ViewEvent>()) { event ->
            return@collect when (event) {
                MenuButtonView.ViewEvent.Click -> {
                    navigationDispatcher.dispatch(createAction(config.action))
                }
            }
        }
    }

    override
    fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // start is bound to the lifecycle only through this call; without it the view is never
        // filled and clicks are never collected.
        lifecycle.startStop(this::start)
    }
}
