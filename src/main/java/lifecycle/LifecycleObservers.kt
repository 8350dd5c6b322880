package lifecycle

import lifecycle.bridge.Lifecycle

/**
 * Runs [block] when the lifecycle is created (at once when it already is); with [isOneTime] only
 * the first time, otherwise on each create.
 */
fun Lifecycle.addObserverDefault(isOneTime: Boolean = false, block: () -> Unit) {
    addObserver(object : Lifecycle.LifecycleObserver {
        override fun onCreate() {
            if (isOneTime) removeObserver(this)
            block()
        }
    })
}
