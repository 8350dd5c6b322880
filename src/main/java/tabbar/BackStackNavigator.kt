/*
 * Hosts an Appyx parent node driven by a Spotlight of Screen targets, and lets callers suspend
 * until one of its children is resumed. resolve turns each navigation target into a child node
 * built by BackstackContainerFactory. awaitLifecycles watches the children map in lifecycleScope
 * and attaches a resume observer to each built node. On the first resume it resumes the waiting
 * caller and then cancels its own watcher.
 */
package tabbar

import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.children.nodeOrNull
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode as NodeBase
import com.bumble.appyx.core.plugin.Plugin as NodePlugin
import com.bumble.appyx.core.node.ParentNodeView as NodeView
import kotlin.coroutines.resume
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import pm.tech.core.navigation.entity.Screen
import pm.tech.navigation.implementation.backstack.BackstackContainerFactory
import com.bumble.appyx.navmodel.spotlight.Spotlight

internal class BackStackNavigator(
    buildContext: BuildContext,
    plugins: List<NodePlugin>,
    spotlight: Spotlight<Screen>,
    private val backStackContainerBuilder: BackstackContainerFactory,
    view: NodeView<Screen>
) : NodeBase<Screen>(
    spotlight,
    buildContext,
    view,
    plugins = plugins
), BackStackContract {

    override fun resolve(
        navTarget: Screen,
        buildContext: BuildContext
    ): Node {
        // Each Screen target gets its node from the factory, and the buildContext is passed
        // straight through.
        return backStackContainerBuilder.create(navTarget, buildContext)
    }

    // Suspends until a child node's lifecycle is resumed
    override suspend fun awaitLifecycles() = suspendCancellableCoroutine<Unit> { continuation ->
        lifecycleScope.launch {
            children.collect {
                // nodeOrNull skips targets whose node is not built yet, so only nodes that already
                // exist in this emission get an observer.
                it.values.mapNotNull { screen ->
                    screen.nodeOrNull
                }.forEach {
                    val lifecycle = it.lifecycle.wrapLifecycle()
                    lifecycle.addObserver(
                        object : Lifecycle.LifecycleObserver {
                            override fun onResume() {
                                // The check stops a second resume when several children reach
                                // onResume, because resuming a continuation twice throws.
                                if (continuation.isActive) {
                                    continuation.resume(Unit)
                                }
                                lifecycle.removeObserver(this)
                                // Once a child has resumed, the children collector is no longer needed.
                                this@launch.cancel()
                            }
                        }
                    )
                }
            }
        }.invokeOnCompletion {
            // Runs when the watcher ends, including after its own cancel() above. If the
            // continuation has already resumed, cancel has no effect; otherwise the suspended
            // caller receives a CancellationException.
            continuation.cancel()
        }
    }
}
