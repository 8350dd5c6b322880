package app.lifecycle

import com.bumble.appyx.core.plugin.NodeLifecycleAware
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle

/**
 * A node plugin that is attached to the node's lifecycle once the node is created.
 */
interface LifecycleAware : NodeLifecycleAware {

    override fun onCreate(lifecycle: androidx.lifecycle.Lifecycle) {
        onAttach(lifecycle.wrapLifecycle())
    }

    fun onAttach(lifecycle: Lifecycle) {}
}
