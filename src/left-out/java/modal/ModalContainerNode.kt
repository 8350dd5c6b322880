package modal

import app.backstack.BackStackModel
import app.node.BuildContext
import app.node.ContainerNode
import app.node.Node
import app.node.NodeView
import com.bumble.appyx.core.plugin.Plugin
import app.screen.RegularScreenFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import pm.tech.navigation.implementation.backstack.BackstackContainerNode
import tabbar.TabBarPlugin

/**
 * Builds each back stack entry's child node with the regular screen factory.
 */
class ModalContainerNode(
    private val regularScreenFactory: RegularScreenFactory,
    buildContext: BuildContext,
    backStack: BackStackModel,
    view: NodeView,
    plugins: List<Plugin>,
) : ContainerNode<BackstackContainerNode.NavTarget>(
    model = backStack,
    buildContext = buildContext,
    view = view,
    plugins = plugins,
), TabBarPlugin {

    override fun createNode(
        navTarget: BackstackContainerNode.NavTarget,
        buildContext: BuildContext,
    ): Node {
        return regularScreenFactory.buildScreen(navTarget.screen, buildContext)
    }

    /**
     * Suspends until the node's lifecycle reports started; if it never starts, only cancellation
     * ends the wait.
     */
    override suspend fun awaitFinish() {
        suspendCancellableCoroutine<Unit> { cont: CancellableContinuation<Unit> ->
            val lifecycle = lifecycle.wrapLifecycle()
            val keepObserving = true
            val disposable = object : Lifecycle.LifecycleObserver {
                override fun onStarted() {
                    // Prevent calling resume several times
                    if (cont.isActive) cont.resume(Unit)
                    if (!keepObserving) lifecycle.removeObserver(this)
                }
            }
            lifecycle.addObserver(disposable)
        }
    }
}
