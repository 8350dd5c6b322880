/*
 * Keeps engagement configs registered with the EngagementLocker only while the feature state is
 * Loaded. On attach it collects the feature's state flow through launchOnStarted and adds a pause
 * observer. A Loaded state registers the mapped configs. Any other state, or a pause, releases
 * them. The engaged flag is the state these paths share, and it pairs each registration with at
 * most one unregistration.
 */
package app.jalvedor.preview

import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorContract.JalvedorState
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import app.navigation.screens.EngagementConfigMapper
import app.typing.EngagementLocker
import app.typing.registerAll
import app.typing.unregisterAll
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.LifecycleObserver

/**
 * Registers the mapped engagement configs while the jalvedor is loaded, and unregisters them when
 * it leaves that state or the lifecycle pauses.
 */
class EngagementTracker(
    private val feature: JalvedorContract,
    private val engagementLocker: EngagementLocker,
    private val config: List<Any>,
) : LifecycleBinder {

    /**
     * Set after registerAll and cleared after unregisterAll, so repeated Loaded emissions never
     * register twice and repeated releases never unregister twice.
     */
    private var engaged = false

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.launchOnStarted { collectWhileStarted() }
        lifecycle.addObserver(
            object : LifecycleObserver {
                override fun onPause() {
                    releaseEngagement()
                }
            },
        )
    }

    private fun LifecycleScope.collectWhileStarted() {
        collect(feature.toStateFlow()) { state ->
            when (state) {
                is JalvedorState.Loaded -> {
                    if (!engaged) {
                        engagementLocker.registerAll(EngagementConfigMapper.mapEngagementConfigs(config))
                        engaged = true
                    }
                }
                JalvedorState.Empty,
                is JalvedorState.FailedToLoad,
                is JalvedorState.Loading,
                -> releaseEngagement()
            }
        }
    }

    private fun releaseEngagement() {
        if (engaged) {
            // The configs are mapped again from the same config list rather than reusing the list
            // that was registered.
            engagementLocker.unregisterAll(EngagementConfigMapper.mapEngagementConfigs(config))
            engaged = false
        }
    }
}
