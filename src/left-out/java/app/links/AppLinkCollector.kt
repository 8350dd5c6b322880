/*
 * Waits until the screen whose route equals a URL is ready, then resumes a suspended navigation
 * call with a completed result. collectScreenMatches collects the navigator's map of nav keys to
 * node holders. Each emission is scanned for entries whose Screen route equals the URL, and the
 * first one that yields a node is used. A tab node is awaited directly; any other node gets a
 * lifecycle observer that resumes on its resume. The continuation is shared across emissions and
 * resumed only while active, so later emissions cannot resume it twice.
 */
package app.links

import app.node.NodeHolder
import app.node.toNode
import com.bumble.appyx.core.navigation.NavKey
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import navigation.NavigationResult
import pm.tech.core.navigation.entity.Screen
import tabbar.BackStackNavigator
import tabbar.TabNode
import kotlin.coroutines.resume

class AppLinkCollector internal constructor(
    private val repository: BackStackNavigator,
    private val continuation: CancellableContinuation<NavigationResult>,
    private val url: String,
) {

    suspend fun collectScreenMatches() {
        repository.stateFlow().collect(NavKeyMapCollector(continuation, url))
    }

    private class NavKeyMapCollector(
        private val continuation: CancellableContinuation<NavigationResult>,
        private val url: String,
    ) : FlowCollector<Map<NavKey<*>, NodeHolder>> {

        override suspend fun emit(value: Map<NavKey<*>, NodeHolder>) {
            handleScreenMatches(value)
        }

        // Resumes the continuation once the node of the matching screen is ready.
        private suspend fun handleScreenMatches(map: Map<NavKey<*>, NodeHolder>) {
            val route = map.entries.filter { (it.key.navTarget as Screen).route == url }
            val node = route.mapNotNull { it.value.toNode() }.firstOrNull()

            // If no entry matched, nothing happens and the next emission is checked; a non-tab
            // node resumes the caller only later, from its lifecycle.
            if (node !is TabNode) {
                if (node != null) {
                    val lifecycle = node.lifecycle.wrapLifecycle()
                    lifecycle.addObserver(
                        LifecycleResumeObserver(
                            false,
                            lifecycle,
                            continuation
                        )
                    )
                }
                return
            }

            // awaitTabs suspends inside emit, so the next map is not handled until the tabs are
            // ready.
            node.awaitTabs()
            if (continuation.isActive) continuation.resume(NavigationResult.Success.Completed)
        }

        private class LifecycleResumeObserver(
            val removeOnResume: Boolean,
            val lifecycle: Lifecycle,
            val continuation: CancellableContinuation<NavigationResult>,
        ) : Lifecycle.LifecycleObserver {

            override fun onResume() {
                if (continuation.isActive) continuation.resume(NavigationResult.Success.Completed)
                // With the false flag passed above, the observer removes itself after its first
                // resume.
                if (!removeOnResume) lifecycle.removeObserver(this)
            }

        }
    }
}
