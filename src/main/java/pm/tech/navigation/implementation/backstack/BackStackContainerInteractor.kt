/*
 * Applies navigation behaviors from the navigation manager to a shared back stack and keeps each
 * attached screen's page index equal to the stack depth. The interactor receives actions only
 * between the container's start and stop, and it resets the guard manager on destroy. Push,
 * replace, single-top and new-root behaviors change the stack. Pop removes the top element, or
 * finishes the screen when only one element is not destroyed. Every other behavior is returned as
 * unhandled.
 */
package pm.tech.navigation.implementation.backstack

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import com.bumble.appyx.navmodel.backstack.operation.replace
import com.bumble.appyx.core.clienthelper.interactor.Interactor as BaseInteractor
import lifecycle.bridge.Lifecycle as BridgeLifecycle
import lifecycle.bridge.wrapLifecycle
import navigation.EventsFeature
import app.navigation.ActionDispatcher as NavigationManager
import app.navigation2.dispatch
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Destroyable as NodeInteractor
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.BehaviorConfigHolder
import pm.tech.core.sdui.config.action.finish
import pm.tech.core.sdui.guard.GuardProcessor as GuardManager
import app.component.param.Behavior
import app.component.param.toScreen
import app.config.ScreenConfigProvider
import app.screen.ScreenNode
import com.bumble.appyx.navmodel.backstack.operation.singleTop
import backstack.fader.setNewRoot

/**
 * Attached as a plugin to a BackstackContainerNode, with the same back stack instance the node
 * renders.
 */
class BackStackContainerInteractor(
    private val navigationManager: NavigationManager,
    private val backStack: BackStackModel<BackstackContainerNode.NavTarget>,
    private val screenConfigProvider: ScreenConfigProvider,
    private val guardManager: GuardManager
) : BaseInteractor<BackstackContainerNode>(), NodeInteractor, EventsFeature {

  override val name: String = "BackStackContainerInteractor"

  /**
   * Registers this interactor as a consumer on start and removes it on stop, so actions reach
   * handleAction only while the container is started; destroy also clears the guard manager's
   * state.
   */
  private val lifecycleObserver = LifecycleEventObserver { _, event ->
    when (event) {
      Lifecycle.Event.ON_START -> navigationManager.addConsumer(this)
      Lifecycle.Event.ON_STOP -> navigationManager.removeConsumer(this)
      Lifecycle.Event.ON_DESTROY -> guardManager.reset()
      else -> Unit
    }
  }

  override fun onCreate(lifecycle: Lifecycle) {
    super.onCreate(lifecycle)
    // Only ScreenNode children get the callback, because ChildCountCallback casts its node to
    // ScreenNode; the Android lifecycle is wrapped into the bridge lifecycle that the callback
    // observes.
    whenChildAttached(Node::class) { androidLifecycle, child ->
      if (child !is ScreenNode) return@whenChildAttached
      val bridgeLifecycle = androidLifecycle.wrapLifecycle()
      bridgeLifecycle.addObserver(
          ChildCountCallback(
              persistent = true,
              bridgeLifecycle = bridgeLifecycle,
              node = child,
              interactor = this
          )
      )
    }
    lifecycle.addObserver(lifecycleObserver)
  }

  /**
   * Assumes the owning node is a BackstackContainerNode, as the cast throws otherwise.
   */
  override fun destroy() {
    (node as BackstackContainerNode).lifecycle.removeObserver(lifecycleObserver)
  }

  override suspend fun handleAction(behavior: Behavior): navigation.ActionHandler.Result {
    return when (val config = behavior.config) {
      is BehaviorConfig.Finish,
      is BehaviorConfig.TabBarRoot,
      is BehaviorConfig.System,
      is BehaviorConfig.PopToWindowRoot,
      is BehaviorConfig.UnknownBehavior,
      is BehaviorConfigHolder -> navigation.ActionHandler.Result.Unhandled

      is BehaviorConfig.Pop -> {
        // The count includes only elements that are not destroyed yet. With one element left, the
        // screen is finished through the navigation manager instead of emptying the stack.
        if (backStack.elements.value.count { it.targetState != BackStackModel.State.DESTROYED } > 1) {
          // For example, [A STASHED, B ACTIVE] counts 2, so B is popped; [A ACTIVE, B DESTROYED]
          // counts 1, so finish is dispatched instead.
          backStack.pop()
        } else {
          navigationManager.dispatch { finish() }
        }
        return navigation.ActionHandler.Result.Handled
      }

      is BehaviorConfig.WithScreen -> x(config, behavior.arguments)
    }
  }

  /**
   * Looks up the screen config by id, builds screen props from it and the behavior's arguments,
   * and applies the matching operation; tab switches, sheets, modals, presents and window roots
   * leave the stack untouched and return Unhandled.
   */
  private fun x(
      screen: BehaviorConfig.WithScreen,
      arguments: Map<String, Any?>?,
  ): navigation.ActionHandler.Result {
    val screenId = screen.screenId
    val config = screenConfigProvider.provide(screenId)
    val props = config.toScreen(arguments)
    val screenTarget = BackstackContainerNode.NavTarget(screen = props)
    when (screen) {
      is BehaviorConfig.WithScreen.Push -> backStack.push(screenTarget)
      is BehaviorConfig.WithScreen.Replace -> backStack.replace(screenTarget)
      is BehaviorConfig.WithScreen.SingleTop -> backStack.singleTop(screenTarget)
      is BehaviorConfig.WithScreen.StackRoot -> backStack.setNewRoot(screenTarget)
      is BehaviorConfig.WithScreen.SwitchTab,
      is BehaviorConfig.WithScreen.BottomSheet,
      is BehaviorConfig.WithScreen.Modal,
      is BehaviorConfig.WithScreen.Present,
      is BehaviorConfig.WithScreen.WindowRoot -> return navigation.ActionHandler.Result.Unhandled
    }
    return navigation.ActionHandler.Result.Handled
  }

  /**
   * Writes the current stack depth into the screen's pageIndex each time the screen starts; when
   * persistent is false, it unregisters itself after the first start.
   */
  class ChildCountCallback(
      private val persistent: Boolean,
      private val bridgeLifecycle: BridgeLifecycle,
      private val node: Node,
      private val interactor: BackStackContainerInteractor,
  ) : BridgeLifecycle.LifecycleObserver {

    /**
     * For example, [A STASHED, B ACTIVE, C DESTROYED] gives pageIndex 2.
     */
    override fun onStart() {
      // Page index is the number of elements that are not destroyed yet
      (node as ScreenNode).pageIndex = (
          interactor.backStack.elements.value
              .filterNot { it.targetState == BackStackModel.State.DESTROYED }
              .size
      )
      if (!persistent) bridgeLifecycle.removeObserver(this)
    }
  }

}
