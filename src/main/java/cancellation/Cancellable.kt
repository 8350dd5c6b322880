package cancellation

interface Cancellable {
    fun cancel()

    companion object {
        // Wraps a lambda; the first cancel() call on the result invokes it, later ones do nothing.
        fun create(callback: () -> Unit): Cancellable = CallbackCancellable(callback)
    }
}
