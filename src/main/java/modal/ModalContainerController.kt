/*
 * Handles navigation behaviors for the modal's own back stack, but only while its lifecycle is
 * started: it registers with the action dispatcher on start and unregisters on stop. Push,
 * replace, new-root and single-top screen behaviors change the back stack. Pop removes the top
 * entry, or hides the modal when only one live entry is left. Every other behavior returns
 * Unhandled. View state sits in a state flow bound to the view for the create-to-destroy span, and
 * hiding both sets its flag and drops the dispatcher registration.
 */
package modal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import com.bumble.appyx.navmodel.backstack.operation.replace
import com.bumble.appyx.navmodel.backstack.operation.singleTop
import com.bumble.appyx.navmodel.backstack.operation.newRoot as stackRoot
import controller.BaseController
import app.component.param.Behavior
import app.component.param.toScreen
import app.config.ScreenConfigProvider
import app.selvara.createDestroy
import modal.ModalContainerView.ViewState
import app.navigation.ActionDispatcher
import navigation.ActionHandler
import app.plugin.Detachable
import kotlinx.coroutines.flow.MutableStateFlow
import lifecycle.bridge.wrapLifecycle
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.BehaviorConfigHolder
import pm.tech.navigation.implementation.backstack.BackstackContainerNode

class ModalContainerController(
    private val navigationManager: ActionDispatcher,
    private val backStack: BackStackModel<BackstackContainerNode.NavTarget>,
    private val screenConfigProvider: ScreenConfigProvider,
    private val view: ModalContainerView,
) : BaseController(), Detachable, ActionHandler {

    /**
     * The only view state; it changes only through updateState and is bound to the view in onBind.
     */
    private val state =
        MutableStateFlow(ViewState())

    override val name = "ModalContainerController"

    /**
     * Derives the next state from the current one, e.g. hide() turns the default ViewState(hide =
     * false) into ViewState(hide = true).
     */
    private fun updateState(block: ViewState.() -> ViewState) {
        state.value = state.value.run(block)
    }

    /**
     * Ties behavior delivery to the started state: ON_START and ON_STOP add and remove this
     * consumer, and other events are ignored.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                navigationManager.addConsumer(this@ModalContainerController)
            }

            Lifecycle.Event.ON_STOP -> {
                navigationManager.removeConsumer(this@ModalContainerController)
            }

            else -> {}
        }
    }

    override fun onBind(lifecycle: Lifecycle) {
        super.onBind(lifecycle)
        // The observer stays registered from bind until onDetach removes it.
        lifecycle.addObserver(lifecycleObserver)
        // The state-to-view binding runs inside the create-destroy scope of the wrapped lifecycle.
        lifecycle.wrapLifecycle().createDestroy {
            bind(state, view)
        }
    }

    /**
     * The cast reaches the owning node's lifecycle so the observer can be removed; it throws if
     * this plugin sits on a node of another type.
     */
    override fun onDetach() {
        (node as ModalContainerNode).lifecycle.removeObserver(lifecycleObserver)
    }

    override suspend fun handleAction(
        behavior: Behavior,
    ): ActionHandler.Result {
        // Exhaustive over the config: only Pop and the screen-carrying behaviors are acted on
        // here, and each other branch returns Unhandled.
        return when (val config = behavior.config) {
            is BehaviorConfig.Finish -> ActionHandler.Result.Unhandled

            is BehaviorConfig.TabBarRoot -> ActionHandler.Result.Unhandled

            is BehaviorConfig.System -> ActionHandler.Result.Unhandled

            is BehaviorConfig.PopToWindowRoot -> ActionHandler.Result.Unhandled

            is BehaviorConfig.Pop -> {
                // With more than one entry not yet destroyed this pops; on the last entry the modal
                // hides instead of emptying the stack.
                if (backStack.elements.value.count { it.targetState != BackStackModel.State.DESTROYED } > 1) {
                    backStack.pop()
                } else {
                    hide()
                }
                // Pop counts as handled whether it popped an entry or hid the modal.
                ActionHandler.Result.Handled
            }

            is BehaviorConfig.UnknownBehavior -> ActionHandler.Result.Unhandled

            is BehaviorConfig.WithScreen -> {
                // Arguments travel on the behavior rather than the config, so both are passed on.
                resolveScreen(
                    screen = config,
                    arguments = behavior.arguments,
                )
            }

            is BehaviorConfigHolder -> ActionHandler.Result.Unhandled
        }
    }

    /**
     * Unregisters first, so no further behaviors reach a modal that is being hidden, then sets the
     * hide flag.
     */
    private fun hide() {
        navigationManager.removeConsumer(this@ModalContainerController)
        updateState {
            copy(hide = true)
        }
    }

    private fun resolveScreen(
        screen: BehaviorConfig.WithScreen,
        arguments: Map<String, Any?>?,
    ): ActionHandler.Result {
        // The target is built before the operation is chosen, so provide(screenId) also runs for
        // SwitchTab, BottomSheet, Modal, Present and WindowRoot, which then return Unhandled.
        val navTarget = BackstackContainerNode.NavTarget(
            screenConfigProvider.provide(screen.screenId).toScreen(
                arguments
            )
        )

        return when (screen) {
            is BehaviorConfig.WithScreen.Push -> {
                backStack.push(navTarget)
                ActionHandler.Result.Handled
            }

            is BehaviorConfig.WithScreen.Replace -> {
                backStack.replace(navTarget)
                ActionHandler.Result.Handled
            }

            is BehaviorConfig.WithScreen.StackRoot -> {
                // newRoot, imported as stackRoot, makes navTarget the back stack's only element.
                backStack.stackRoot(navTarget)
                ActionHandler.Result.Handled
            }

            is BehaviorConfig.WithScreen.SwitchTab -> {
                ActionHandler.Result.Unhandled
            }

            is BehaviorConfig.WithScreen.SingleTop -> {
                backStack.singleTop(navTarget)
                ActionHandler.Result.Handled
            }

            is BehaviorConfig.WithScreen.BottomSheet -> {
                ActionHandler.Result.Unhandled
            }

            is BehaviorConfig.WithScreen.Modal -> ActionHandler.Result.Unhandled

            is BehaviorConfig.WithScreen.Present -> ActionHandler.Result.Unhandled

            is BehaviorConfig.WithScreen.WindowRoot -> ActionHandler.Result.Unhandled
        }
    }
}
