/*
 * Receives a Lifecycle through LifecycleAware and hands it to a LifecycleTarget in the bridge
 * Lifecycle type.
 */
package app.header.component

import androidx.lifecycle.Lifecycle
import integration.LifecycleAware
import lifecycle.bridge.wrapLifecycle

public class LifecycleOwnerForwarder(
    private val target: LifecycleTarget,
) : LifecycleAware {
    override fun onLifecycleOwner(lifecycle: Lifecycle) {
        super.onLifecycleOwner(lifecycle)
        // Runs after the interface's default handling; attachLifecycle does nothing for targets
        // that don't override it.
        target.attachLifecycle(lifecycle.wrapLifecycle())
    }
}
