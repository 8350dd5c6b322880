package app.toast.delegate

/**
 * The screen's toast shower as its presenter drives it: toasts are taken from [start] to [stop].
 */
interface ToastShowerDelegate {
    fun start()

    fun stop()
}
