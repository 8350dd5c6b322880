/*
 * Adapts an androidx Lifecycle to the package's own Lifecycle interface. Each added callback is
 * wrapped in a LifecycleCallbackObserver, which is registered with androidx and tracked in a map
 * so it can be removed later.
 */
package lifecycle.bridge

internal class AndroidLifecycleAdapter(private val androidLifecycle: androidx.lifecycle.Lifecycle) : Lifecycle {

    private val observers = HashMap<LifecycleObserver, LifecycleCallbackObserver>()

    override val state: Lifecycle.State
        get() = androidLifecycle.currentState.toLifecycleState()

    override fun addObserver(callback: Lifecycle.LifecycleObserver) {
        // A callback that is already added is ignored, so androidx never receives two wrappers for
        // it.
        if (observers.containsKey(callback)) return

        LifecycleCallbackObserver(callback) {
            // On destroy, only the map entry is dropped.
            removeObserverEntry(callback)
        }.apply {
            observers[callback] = this
        }.also {
            androidLifecycle.addObserver(it)
        }
    }

    override fun removeObserver(callback: Lifecycle.LifecycleObserver) {
        observers.remove(callback)?.also { androidLifecycle.removeObserver(it) }
    }

    private fun removeObserverEntry(callback: Lifecycle.LifecycleObserver) {
        observers.remove(callback)
    }
}
