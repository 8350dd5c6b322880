/*
 * Holds an immutable callback list, swapped on each add or remove, and calls the callbacks in
 * registration order.
 */
package cancellation

open class CallbackRegistry<T> {

    private var callbacks: List<(T) -> Unit> = emptyList()

    private fun removeCallback(callback: (T) -> Unit) {
        callbacks = callbacks - callback
    }

    open fun addCallback(callback: (T) -> Unit): Cancellable {
        callbacks = callbacks + callback
        // Cancelling the returned handle unregisters the callback.
        return Cancellable.create { removeCallback(callback) }
    }

    open fun notifyCallbacks(value: T) {
        // The loop runs over the list as it was when the call began, so callbacks added or removed
        // meanwhile only affect later notifications.
        callbacks.forEach { callback ->
            callback(value)
        }
    }

    fun fire(value: T) = notifyCallbacks(value)
}
