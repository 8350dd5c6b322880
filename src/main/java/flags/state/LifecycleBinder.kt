package flags.state

import app.header.component.ComponentItem
import com.bumble.appyx.core.plugin.NodeLifecycleAware
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle

/**
 * A presenter given to a node as a plugin: when the node is created it is attached to the node's
 * lifecycle, and binds what it needs there.
 */
interface LifecycleBinder : NodeLifecycleAware, ComponentItem {

    override fun onCreate(lifecycle: androidx.lifecycle.Lifecycle) {
        attach(lifecycle.wrapLifecycle())
    }

    fun attach(lifecycle: Lifecycle) {}
}
