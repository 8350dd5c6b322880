/*
 * Keeps the engagement locker in step with the active layout's engagementToLock list while the
 * lifecycle is started. Each new list from layoutFlow unregisters the previous set before
 * registering the new one. lockedEngagements holds the set that is currently registered and is
 * shared by the flow collector and the stop observer.
 */
package app.layout

import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import app.typing.EngagementLocker
import app.typing.registerAll
import app.typing.unregisterAll
import app.selvara.startStop
import lifecycle.LifecycleAware
import pm.tech.core.sdui.config.screen.EngagementConfig
import app.navigation.screens.mapEngagementConfigs

class EngagementLockController(
    private val engagementLocker: EngagementLocker,
    private val evaluateLayoutHelper: LayoutEvaluator
) : LifecycleAware {
    /**
     * This is the exact set last registered with engagementLocker, so unlockEngagements can undo
     * what was registered and nothing else.
     */
    private var lockedEngagements: List<EngagementConfig> = emptyList()

    override fun bind(androidLifecycle: androidx.lifecycle.Lifecycle) {
        super.bind(androidLifecycle)

        val lifecycle = androidLifecycle.wrapLifecycle()
        lifecycle.startStop {
            // Swap the locks whenever the layout's engagement list changes
            collect(evaluateLayoutHelper.layoutFlow()) { (_, _, _, _, _, _, _, engagementToLock) ->
                if (lockedEngagements != engagementToLock) {
                    // The unlock must come before the reassignment, because once lockedEngagements
                    // is overwritten the old set can no longer be unregistered.
                    unlockEngagements(lockedEngagements)
                    lockedEngagements = engagementToLock
                    lockEngagements(lockedEngagements)
                }
            }
        }

        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onStop() {
                // Every stop releases the current locks and clears lockedEngagements, so the
                // next start registers them again.
                unlockEngagements(lockedEngagements)
                lockedEngagements = emptyList()
            }
        })
    }

    private fun lockEngagements(engagements: List<EngagementConfig>) {
        // An empty list skips the locker call entirely, so a layout without a blacklist registers
        // nothing.
        if (engagements.isNotEmpty()) {
            engagementLocker.registerAll(engagements.mapEngagementConfigs())
        }
    }

    private fun unlockEngagements(engagements: List<EngagementConfig>) {
        if (engagements.isNotEmpty()) {
            // The same guard applies here, so the first emission after a start, when the field is
            // empty, only registers.
            engagementLocker.unregisterAll(engagements.mapEngagementConfigs())
        }
    }
}
