package lifecycle.bridge

/**
 * The lifecycle of a screen or block, as presenters see it: its state and observers of its events.
 */
interface Lifecycle {

    val state: State

    /**
     * An observer added late hears at once the events that brought the lifecycle to its state.
     */
    fun addObserver(callback: LifecycleObserver)

    fun removeObserver(callback: LifecycleObserver)

    /** The same as [addObserver], under the name some presenters use. */
    fun addCallback(listener: LifecycleObserver) = addObserver(listener)

    /**
     * In the order the lifecycle passes them, so a state compares greater than those before it.
     */
    enum class State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED,
    }

    interface LifecycleObserver {
        fun onCreate() {}

        fun onStart() {}

        fun onResume() {}

        fun onPause() {}

        fun onStop() {}

        fun onDestroy() {}
    }
}
