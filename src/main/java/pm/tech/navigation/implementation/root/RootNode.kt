/*
 * Builds the app's root navigation node: a back stack of nav targets, each resolved by a matching
 * factory into a child node. awaitReady suspends the caller until the child for the current active
 * target is ready. It does this by launching a collector in the node's lifecycleScope that watches
 * the children map and resumes a shared cancellable continuation. For a plain child, readiness is
 * its lifecycle's onResume; for a tab host, it is that host's own awaitReady. onChildFinished pops
 * the back stack only when the finished child is the current top entry.
 */
package pm.tech.navigation.implementation.root

import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import awaiting.ScreenAwaiter
import backstackops.popBackStack
import screen.bottomsheet.BottomSheetScreenNodeFactory
import com.bumble.appyx.core.integrationpoint.IntegrationPoint
import com.bumble.appyx.core.integrationpoint.activitystarter.ActivityStarter
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.plugin.Plugin
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.parcelize.Parcelize
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import modal.ModalContainerFactory
import pm.tech.core.navigation.entity.Screen as BaseScreen
import pm.tech.navigation.implementation.backstack.BackstackContainerFactory
import app.screen.RegularScreenFactory
import tabbar.TabBarContainerBuilder
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.children.nodeOrNull
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.activeElement
import app.tabbar.TabNavigator

class RootNode(
    private val regularScreenFactory: RegularScreenFactory,
    private val backStackContainerFactory: BackstackContainerFactory,
    private val modalContainerFactory: ModalContainerFactory,
    private val bottomSheetNodeFactory: BottomSheetScreenNodeFactory,
    private val tabBarContainerBuilder: TabBarContainerBuilder,
    view: ParentNodeView<NavTarget>,
    private val backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : ParentNode<RootNode.NavTarget>(
    backStack,
    buildContext,
    view,
    plugins = plugins,
), TabNavigator {

    override fun resolve(
        navTarget: NavTarget,
        buildContext: BuildContext
    ): Node {
        // The when is exhaustive over the sealed NavTarget, so each new variant must get a branch
        // here. Tab bars pass the whole target because it carries the tab items.
        return when (navTarget) {
            is NavTarget.Screen -> regularScreenFactory.buildScreen(navTarget.screen, buildContext)
            is NavTarget.BottomSheet ->
                bottomSheetNodeFactory.build(navTarget.screen, buildContext)
            is NavTarget.Modal -> modalContainerFactory.createScreen(navTarget.screen, buildContext)
            is NavTarget.Present -> backStackContainerFactory.create(navTarget.screen, buildContext)
            is NavTarget.TabBarContainer -> tabBarContainerBuilder.build(navTarget, buildContext)
        }
    }

    /**
     * The child on top that finishes itself (a sheet closed by its scrim or back, or one that an
     * action hides) leaves the back stack; one already leaving is not on top, so a second finish
     * does not pop the screen under it.
     */
    override fun onChildFinished(child: Node) {
        // This picks the last element whose target state is ACTIVE. If the stack is empty or every
        // element is leaving, it returns without popping.
        val top = backStack.elements.value.lastOrNull { it.targetState == BackStack.State.ACTIVE }?.key ?: return
        // Identity comparison: the node stored under the top key must be this exact child
        // instance.
        if (children.value[top]?.nodeOrNull === child) backStack.popBackStack()
    }

    // Suspends until the node of the active nav target is ready; nested tab hosts are awaited in turn.
    override suspend fun awaitReady() {
        // The active element is read once, so later back stack changes do not alter which target
        // is awaited. With no active element the method returns at once.
        val initialScreen = backStack.activeElement
        if (initialScreen != null) {
            var collectJob: Job? = null
            try {
                // The only value it resumes with is Ready, supplied by NavKeyCollector or
                // CollectionListener.
                suspendCancellableCoroutine<ScreenAwaiter.Outcome.Ready> { continuation ->
                    val job = lifecycleScope.launch {
                        RootNodeCollectJob(
                            continuation = continuation,
                            navKey = initialScreen,
                        ).run()
                    }
                    collectJob = job
                    // If the collector ends before a resume, for example because lifecycleScope is
                    // cancelled, this cancels the continuation, so awaitReady throws instead of
                    // hanging. Once the continuation has been resumed, cancel has no effect.
                    job.invokeOnCompletion { cause -> continuation.cancel(cause) }
                }
            } finally {
                // This stops the children collection after the wait ends, whether by resume,
                // failure or caller cancellation. Without it the collector would keep running for
                // as long as lifecycleScope lives.
                collectJob?.cancel()
            }
        }
    }

    /**
     * Starts activities for the controller and closes the activity when the root is done.
     */
    val activityHost: ActivityHost
        get() = ActivityHost(integrationPoint)

    /**
     * The children of the root by nav key, as they change.
     */
    fun navigationFlow() = children

    class ActivityHost(private val integrationPoint: IntegrationPoint) {
        val launcher: ActivityStarter
            get() = integrationPoint.activityStarter

        fun closeActivity() {
            integrationPoint.onRootFinished()
        }
    }

    /**
     * This is an inner class so it can read the enclosing node's children flow. run returns only
     * when that flow completes or the job is cancelled.
     */
    private inner class RootNodeCollectJob(
        private val continuation: CancellableContinuation<ScreenAwaiter.Outcome.Ready>,
        private val navKey: NavTarget,
    ) {
        suspend fun run() {
            children
                .collect(
                    NavKeyCollector(
                        continuation = continuation,
                        navKey = navKey,
                    )
                )
        }
    }

    /**
     * The targets are Parcelable so the back stack holding them can be saved and restored.
     */
    sealed class NavTarget : Parcelable {

        @Parcelize
        data class Screen(val screen: BaseScreen) : NavTarget()

        @Parcelize
        data class BottomSheet(val screen: BaseScreen) : NavTarget()

        @Parcelize
        data class Modal(val screen: BaseScreen) : NavTarget()

        @Parcelize
        data class Present(val screen: BaseScreen) : NavTarget()

        @Parcelize
        class TabBarContainer(val items: Array<TabItem>) : NavTarget() {

            /**
             * Arrays compare by identity, so contentEquals is needed. Otherwise two tab bars with
             * the same items would differ, and the navTarget == navKey match in NavKeyCollector
             * would miss them.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as TabBarContainer
                return items.contentEquals(other.items)
            }

            override fun hashCode(): Int {
                // This must stay consistent with equals, hashing array contents rather than
                // identity.
                return items.contentHashCode()
            }

            @Parcelize
            data class TabItem(
                val id: String,
                val tabLink: String,
                val icon: Icon,
                val label: String,
                val badgeConditions: List<String>,
            ) : Parcelable

            @Parcelize
            data class Icon(
                val defaultName: String,
                val selectedName: String,
            ) : Parcelable
        }
    }

    class NavKeyCollector(
        private val continuation: CancellableContinuation<ScreenAwaiter.Outcome.Ready>,
        private val navKey: NavTarget,
    ) : FlowCollector<Map<NavKey<NavTarget>, ChildEntry<NavTarget>>> {

        /**
         * This is called on every change of the children map. Entries are matched by nav target
         * equality, and an entry whose node is not built yet yields null.
         */
        override suspend fun emit(value: Map<NavKey<NavTarget>, ChildEntry<NavTarget>>) {
            val node = value
                .filterKeys { it.navTarget == navKey }
                .mapNotNull { (_, value) -> value.nodeOrNull }
                .firstOrNull()

            when (node) {
                is TabNavigator -> {
                    node.awaitReady()
                    // The isActive check avoids resuming twice, since an emission can arrive after
                    // an earlier resume or cancel.
                    if (continuation.isActive) continuation.resume(ScreenAwaiter.Outcome.Ready)
                }
                // The node does not exist yet, so the collector waits for a later emission.
                null -> Unit
                else -> {
                    // The platform lifecycle is wrapped in the bridge type so CollectionListener
                    // can observe its resume events.
                    val lifecycle = node.lifecycle.wrapLifecycle()
                    lifecycle.addObserver(
                        CollectionListener(
                            keepSubscribed = false,
                            lifecycle = lifecycle,
                            continuation = continuation,
                        )
                    )
                }
            }
        }

        class CollectionListener(
            private val keepSubscribed: Boolean,
            private val lifecycle: Lifecycle,
            private val continuation: CancellableContinuation<ScreenAwaiter.Outcome.Ready>,
        ) : Lifecycle.LifecycleObserver {

            override fun onResume() {
                // The isActive check prevents a second resume from a later onResume or an already
                // cancelled wait.
                if (continuation.isActive) continuation.resume(ScreenAwaiter.Outcome.Ready)
                // With keepSubscribed false, the observer removes itself after the first resume,
                // so it fires at most once per registration.
                if (!keepSubscribed) lifecycle.removeObserver(this)
            }
        }
    }

}
