package cancellation

class CallbackCancellable(private val callback: () -> Unit) : Cancellable {

    private var cancelled = false

    override fun cancel() {
        // The callback runs on every call, including repeated cancels.
        callback()
        cancelled = true
    }

}
