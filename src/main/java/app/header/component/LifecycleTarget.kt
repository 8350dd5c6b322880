package app.header.component

import lifecycle.bridge.Lifecycle

/**
 * Optional interface for components that need lifecycle callbacks.
 */
public interface LifecycleTarget : ComponentItem {
    /**
     * The body is empty, so implementers override it only when they need lifecycle callbacks.
     */
    public fun attachLifecycle(lifecycle: Lifecycle) {}
}
