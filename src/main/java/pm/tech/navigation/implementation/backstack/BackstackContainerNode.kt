/*
 * Renders a back stack of screens as an Appyx parent node with a custom fade transition, and
 * builds each child node from the screen carried by its nav target through the screen factory. It
 * also acts as a tab bar plugin: awaitLifecycle suspends its caller until the node reports a
 * resume, using a one-shot observer on the wrapped node lifecycle.
 */
package pm.tech.navigation.implementation.backstack

import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.screen.RegularScreenFactory
import backstack.fader.rememberBackstackFaderCustom
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.parcelize.Parcelize
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import navigation.route.ScreenProvider
import pm.tech.core.navigation.entity.Screen
import tabbar.TabbarPlugin

class BackstackContainerNode(
    buildContext: BuildContext,
    private val backStack: BackStack<NavTarget>,
    private val regularScreenFactory: RegularScreenFactory,
    plugins: List<Plugin>,
) : ParentNode<BackstackContainerNode.NavTarget>(
    navModel = backStack,
    buildContext = buildContext,
    plugins = plugins
), TabbarPlugin {

    @Composable
    override fun View(modifier: Modifier) {
        // Draws the children for the elements of backStack, with the fader from
        // rememberBackstackFaderCustom as transition handler, filling all available space.
        Children(
            modifier = modifier.fillMaxSize(),
            navModel = backStack,
            transitionHandler = rememberBackstackFaderCustom(),
        )
    }

    /**
     * ParentNode calls this for each nav target in the back stack, and the factory creates the
     * child node from the target's screen.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node =
        regularScreenFactory.buildScreen(navTarget.screen, buildContext)

    /**
     * Parcelable, so a back stack holding these targets can be saved as Parcelable state.
     */
    @Parcelize
    data class NavTarget(
        override val screen: Screen
    ) : Parcelable, ScreenProvider

    // Suspends until the node's lifecycle reports that it is resumed.
    override suspend fun awaitLifecycle() {
        suspendCancellableCoroutine<Unit> { continuation ->
            val wrappedLifecycle = lifecycle.wrapLifecycle()
            val observer = object : Lifecycle.LifecycleObserver {
                override fun onResume() {
                    // Resuming a continuation that has already been resumed throws, so the
                    // observer only resumes a continuation that is still waiting.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                    // The observer removes itself after the first resume, so later resumes neither
                    // touch the continuation nor keep the observer alive.
                    wrappedLifecycle.removeObserver(this)
                }
            }
            wrappedLifecycle.addObserver(observer)
            // A cancelled wait removes the observer too, so it does not stay registered.
            continuation.invokeOnCancellation { wrappedLifecycle.removeObserver(observer) }
        }
    }
}
