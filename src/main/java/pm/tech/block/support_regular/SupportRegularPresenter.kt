/*
 * Drives the support contacts screen. Inside the lifecycle's startStop block, it maps the config's
 * contacts into view state, renders that state and collects view events. Each rendered contact
 * carries its list position, and a click event hands that position back so the matching config
 * item's action can be built and emitted.
 */
package pm.tech.block.support_regular

import app.component.param.createAction
import flags.state.LifecycleBinder
import binding.startStop
import app.image.ImageAdapter
import lifecycle.bridge.Lifecycle
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher

internal class SupportRegularPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val config: SupportRegularAppearanceConfig,
    private val view: SupportRegularView,
    private val imageAdapter: ImageAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            view.render(
                SupportRegularView.ViewState(
                    contacts = config.contacts.mapIndexed { index: Int, item ->
                        SupportRegularView.ViewState.Contact(
                            index = index,
                            testTag = item.testTag,
                            label = item.label,
                            text = item.value,
                            image = imageAdapter.adapt(item.icon)
                        )
                    },
                    hint = config.hint,
                )
            )
            view.callbackFlow().collectIn { event: SupportRegularView.Event ->
                when (event) {
                    is SupportRegularView.Event.ContactClicked -> {
                        // event.index must lie within config.contacts or the lookup throws; index
                        // 1 selects the email item's action.
                        navigationDispatcher.emit(
                            action = config.contacts[event.index].action.createAction()
                        )
                    }
                }
            }
        }
    }
}
