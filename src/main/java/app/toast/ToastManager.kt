package app.toast

/**
 * Shows toasts through the consumers registered on it: a screen registers while it is shown, and
 * the root takes what no screen takes.
 */
public interface ToastManager : ToastHost {

    public fun register(consumer: ToastConsumer)

    public fun unregister(consumer: ToastConsumer)

    public interface ToastConsumer {
        public fun canHandleToast(toast: ToastHost.Toast): Boolean

        public fun showToast(toast: ToastHost.Toast)
    }
}
