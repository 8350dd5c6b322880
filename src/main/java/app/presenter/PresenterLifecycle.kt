package app.presenter

import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle

/**
 * A presenter that binds in [onCreate] once its node is created, as a [LifecycleBinder] is
 * attached.
 */
interface PresenterLifecycle : LifecycleBinder {
    fun onCreate(lifecycle: Lifecycle) {}

    override fun attach(lifecycle: Lifecycle) = onCreate(lifecycle)
}
