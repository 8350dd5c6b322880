package controller

import androidx.lifecycle.Lifecycle
import com.bumble.appyx.core.clienthelper.interactor.Interactor
import com.bumble.appyx.core.node.Node

/**
 * A node plugin that binds itself when its node is created and can reach that node.
 */
abstract class BaseController : Interactor<Node>() {

    override fun onCreate(lifecycle: Lifecycle) {
        super.onCreate(lifecycle)
        onBind(lifecycle)
    }

    open fun onBind(androidLifecycle: Lifecycle) {}

    /**
     * The node this controller is plugged into.
     */
    fun owner(): Node = node
}
