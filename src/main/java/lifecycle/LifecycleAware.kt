package lifecycle

import androidx.lifecycle.Lifecycle
import com.bumble.appyx.core.plugin.NodeLifecycleAware

/**
 * A node plugin that binds itself to the node's lifecycle once the node is created.
 */
interface LifecycleAware : NodeLifecycleAware {

    override fun onCreate(lifecycle: Lifecycle) {
        bind(lifecycle)
    }

    fun bind(androidLifecycle: Lifecycle) {}
}
