/*
 * Renders a back stack of screens as child nodes, resolving each nav target into a regular screen
 * through the screen factory. It also provides the tab bar plugin's awaitLifecycle, which suspends
 * until this node's lifecycle reports onStart. The observer resumes the waiting coroutine at most
 * once and then removes itself. If the wait is cancelled first, the observer is removed then, so
 * none is left behind after the call ends.
 */
package modal

import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.ParentNode as ContainerNode
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNodeView as NodeView
import com.bumble.appyx.core.plugin.Plugin
import app.screen.RegularScreenFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import pm.tech.navigation.implementation.backstack.BackstackContainerNode
import tabbar.TabbarPlugin as TabBarPlugin

class ModalContainerNode(
    private val regularScreenFactory: RegularScreenFactory,
    buildContext: BuildContext,
    backStack: BackStackModel<BackstackContainerNode.NavTarget>,
    view: NodeView<BackstackContainerNode.NavTarget>,
    plugins: List<Plugin>,
) : ContainerNode<BackstackContainerNode.NavTarget>(
    navModel = backStack,
    buildContext = buildContext,
    view = view,
    plugins = plugins,
), TabBarPlugin {

    override fun resolve(
        navTarget: BackstackContainerNode.NavTarget,
        buildContext: BuildContext,
    ): Node {
        // Each nav target carries a Screen, and the factory builds the child node for it.
        return regularScreenFactory.buildScreen(navTarget.screen, buildContext)
    }

    override suspend fun awaitLifecycle() {
        suspendCancellableCoroutine<Unit> { cont: CancellableContinuation<Unit> ->
            val lifecycle = lifecycle.wrapLifecycle()
            // Fixed at false, so the observer always unregisters after its first onStart.
            val keepObserving = false
            val disposable = object : Lifecycle.LifecycleObserver {
                override fun onStart() {
                    // Prevent calling resume several times
                    if (cont.isActive) cont.resume(Unit)
                    if (!keepObserving) lifecycle.removeObserver(this)
                }
            }
            lifecycle.addObserver(disposable)
            // Cancellation before start detaches the observer so it cannot fire later.
            cont.invokeOnCancellation { lifecycle.removeObserver(disposable) }
        }
    }
}
