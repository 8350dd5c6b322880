/*
 * Binds the configured quick-action items to the view for as long as the lifecycle lasts. On
 * attach it starts the relay's resolveSecond in a child coroutine, renders one state built from
 * the items with adapted icons, and then collects view events. A click looks up the item by id and
 * emits an action built from its behavior config through the navigation dispatcher.
 */
package pm.tech.block.qab_slider

import app.component.param.createAction
import flags.state.LifecycleBinder
import app.effects.Resolver
import app.image.ImageAdapter
import kotlinx.coroutines.launch
import lifecycle.bridge.Lifecycle
import lifecycle.lifecycleScope
import mvi.callbackFlow
import app.navigation2.EffectDispatcher
import app.selvara.launchInScope

final class QuavaVioPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val quavaVioAppearanceConfig: QuavaVioAppearanceConfig,
    private val view: QuavaVioView,
    private val imageAdapter: ImageAdapter,
    private val sideEffectRelay: Resolver
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycleScope(lifecycle).launch {
            // The inner launch returns at once, so rendering and event collection below do not
            // wait for resolveSecond.
            launch {
                this@QuavaVioPresenter.sideEffectRelay.resolveSecond()
            }
            launchInScope(this) { lifecycleScope2 ->
                val items = quavaVioAppearanceConfig.items.map { item ->
                    QuavaVioView.State.Item(
                        item.id,
                        item.text,
                        imageAdapter.adapt(item.icon)
                    )
                }
                // Rendering happens before events are collected.
                view.render(QuavaVioView.State(items))
                lifecycleScope2.collect(callbackFlow(view)) { it ->
                    if (it is QuavaVioView.Event.ItemClicked) {
                        val defaultCurrentDispatcher = navigationDispatcher
                        // first throws NoSuchElementException when no configured item has the
                        // clicked id; if ids repeat, the earliest item wins.
                        val config = quavaVioAppearanceConfig.items.first { item2 ->
                            it.id == item2.id
                        }.action
                        defaultCurrentDispatcher.emit(createAction(config))
                    } else {
                        // Any event other than ItemClicked ends collection with this exception.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }
}
