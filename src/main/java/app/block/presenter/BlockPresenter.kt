/*
 * Connects a block feature to a side-effect view inside a lifecycle's start-stop scope. View
 * clicks become feature actions. Each feature state becomes a view state that takes its visibility
 * from the feature and its title, message and button from the error part of the appearance config.
 */
package app.block.presenter

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.side_effect.SideEffectAppearanceConfig

class BlockPresenter(
    private val feature: BlockFeature,
    private val view: SideEffectView,
    private val config: SideEffectAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Both bindings are made in the scope that startStop provides, so they are tied to that
        // lifecycle scope.
        lifecycle.startStop {
            observePlay(this)
            observeDemo(this)
        }
    }

    /**
     * Наблюдение за нажатием на кнопку действий.
     *
     * @param scope Скоуп лайфсайкла, в котором выполняется подписка на события View
     */
    private fun observePlay(scope: LifecycleScope) {
        with(scope) {
            view.callbackFlow()
                .mapNotNull {
                    // The when covers the single view action. mapNotNull would let a branch return
                    // null to drop an event, but this branch never does.
                    when (it) {
                        is SideEffectView.ViewAction.ActionButtonClicked -> BlockFeature.Action.ActionButtonClicked
                    }
                }
                .bindTo(feature)
        }
    }

    /**
     * Наблюдение за состоянием отображения.
     *
     * @param scope Скоуп лайфсайкла, в котором выполняется подписка на состояние фичи
     */
    private fun observeDemo(scope: LifecycleScope) {
        with(scope) {
            feature
                .toStateFlow()
                .map {
                    // Only isVisible comes from the feature state. Title, message and button are
                    // read from config.errorState on every emission.
                    SideEffectView.ViewState(
                        isVisible = it.isVisible,
                        title = config.errorState.title,
                        message = config.errorState.message,
                        actionButton = buttonAdapter.adapt(config.errorState.button)
                    )
                }
                .bindTo(view)
        }
    }
}
