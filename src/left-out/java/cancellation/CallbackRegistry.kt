package cancellation

open class CallbackRegistry : Subscribable, Consumer {

    private var callbacks: List<(Any?) -> Unit> = emptyList()

    private fun removeCallback(callback: (Any?) -> Unit) {
        // Removes only the first equal entry, so a lambda added twice needs two cancels.
        callbacks = callbacks - callback
    }

    override fun addCallback(callback: (Any?) -> Unit): Cancellable {
        callbacks = callbacks + callback
        // Cancelling the returned handle unregisters the callback.
        return Cancellable.create { removeCallback(callback) }
    }

    override fun notifyCallbacks(value: Any?) {
        // Walks the list as read now; changes made during notification apply next time.
        callbacks.forEach { callback ->
            callback(value)
        }
    }

    fun fire(value: Any?) = notifyCallbacks(value)
}
