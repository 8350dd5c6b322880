package lobby.events

import cancellation.Cancellable

// Cancels the released feature if it supports cancellation.
internal val CancelCallback: (Any) -> Unit = { value ->
    if (value is Cancellable) {
        // Values that are not Cancellable get no cleanup here.
        value.cancel()
    }
}
