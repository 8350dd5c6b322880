package starter

import androidx.lifecycle.Lifecycle
import com.bumble.appyx.core.plugin.NodeLifecycleAware

/**
 * A node plugin that starts its work once the node is created: [attachToLifecycle] gets the
 * node's lifecycle, on which the work starts and stops.
 */
abstract class BaseStarter : NodeLifecycleAware {

    override fun onCreate(lifecycle: Lifecycle) {
        attachToLifecycle(lifecycle)
    }

    open fun attachToLifecycle(androidLifecycle: Lifecycle) {}
}
