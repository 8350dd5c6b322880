package tabbar

import androidx.lifecycle.lifecycleScope
import app.build.BuildContext
import app.children.nodeOrNull
import app.node.Node
import app.node.NodeBase
import app.node.NodePlugin
import app.node.NodeView
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import pm.tech.core.navigation.entity.Screen
import pm.tech.navigation.implementation.backstack.BackstackContainerFactory
import spotlight.Spotlight

internal class BackStackNavigator(
    buildContext: BuildContext,
    plugins: List<NodePlugin>,
    spotlight: Spotlight,
    private val backStackContainerBuilder: BackstackContainerFactory,
    view: NodeView
) : NodeBase<Screen, Nothing>(
    spotlight,
    buildContext,
    view,
    plugins = plugins
), BackStackContract {

    override fun buildScreen(
        navTarget: Screen,
        buildContext: BuildContext
    ): Node<*> {
        return backStackContainerBuilder.create(navTarget, buildContext)
    }

    // Suspends until a child node's lifecycle is resumed
    override suspend fun awaitLifecycles() = suspendCancellableCoroutine<Unit> { continuation ->
        lifecycleScope.launch {
            // Each emission adds an observer to every child that has a node, and children without
            // a node are skipped.
            childScreens().collect {
                it.values.mapNotNull { screen ->
                    screen.nodeOrNull()
                }.forEach {
                    val lifecycle = it.lifecycle.wrapLifecycle()
                    lifecycle.addObserver(
                        object : Lifecycle.LifecycleObserver {
                            override fun onResume() {
                                // Several children may resume, and resuming a continuation twice
                                // throws, so only the first resume completes it.
                                if (continuation.isActive) {
                                    continuation.resume(Unit)
                                }
                                // The observer removes itself on its first resume, even when the
                                // continuation was already completed.
                                lifecycle.removeObserver(this)
                            }
                        }
                    )
                }
            }
        }.invokeOnCompletion {
            // This cancels the waiter if collection ends before any resume, and it has no effect
            // after a resume.
            continuation.cancel()
        }
    }
}
