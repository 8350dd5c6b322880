/*
 * Maps androidx lifecycle states one to one onto the package's states, and wraps an androidx
 * Lifecycle in the adapter.
 */
package lifecycle.bridge

import androidx.lifecycle.Lifecycle.State

internal fun androidx.lifecycle.Lifecycle.State.toLifecycleState(): Lifecycle.State {
    // The when names every androidx state, so it needs no else branch.
    return when (this) {
        State.CREATED -> Lifecycle.State.CREATED
        State.STARTED -> Lifecycle.State.STARTED
        State.RESUMED -> Lifecycle.State.RESUMED
        State.DESTROYED -> Lifecycle.State.DESTROYED
        State.INITIALIZED -> Lifecycle.State.INITIALIZED
    }
}


internal fun androidx.lifecycle.Lifecycle.wrapLifecycle(): Lifecycle {
    return AndroidLifecycleAdapter(this)
}
