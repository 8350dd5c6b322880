package cancellation

interface Cancellable {
    fun cancel()

    companion object {
        // Wraps a lambda; every cancel() call on the result invokes it.
        fun create(callback: () -> Unit): Cancellable = CallbackCancellable(callback)
    }
}
