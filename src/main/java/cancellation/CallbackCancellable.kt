package cancellation

class CallbackCancellable(private val callback: () -> Unit) : Cancellable {

    private var cancelled = false

    override fun cancel() {
        // The callback runs on the first call only; repeated cancels do nothing.
        if (cancelled) return
        callback()
        cancelled = true
    }

}
