package cancellation

class ValueCallbackRegistry(private var value: Any?) : CallbackRegistry() {
    // New callbacks receive the current value right away.
    override fun addCallback(callback: (Any?) -> Unit): Cancellable {
        callback(value)
        return super.addCallback(callback)
    }

    override fun notifyCallbacks(value: Any?) {
        // Stored before notifying, so callbacks added meanwhile receive this new value.
        this.value = value
        super.notifyCallbacks(value)
    }

    fun getValue() = value
}
