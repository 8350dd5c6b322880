/*
 * Registry that remembers the last notified value, starting with the constructor's, so getValue
 * and new callbacks see it.
 */
package cancellation

class ValueCallbackRegistry<T>(private var value: T) : CallbackRegistry<T>() {
    // New callbacks receive the current value right away.
    override fun addCallback(callback: (T) -> Unit): Cancellable {
        callback(value)
        return super.addCallback(callback)
    }

    override fun notifyCallbacks(value: T) {
        // This is stored before notifying, so a callback added during notification receives the
        // new value.
        this.value = value
        super.notifyCallbacks(value)
    }

    fun getValue() = value
}
