/*
 * Routes each toast to exactly one registered consumer, trying the most recently registered first.
 * show iterates over a copy, so consumers registering or unregistering during showToast cannot
 * disturb the loop; if none accepts, the failure is logged rather than thrown.
 */
package app.toast

import app.logging.ExceptionLogger

public class DefaultToastManager(
    private val exceptionLogger: ExceptionLogger,
) : ToastManager {
    private val consumers = mutableListOf<ToastManager.ToastConsumer>()

    override fun register(consumer: ToastManager.ToastConsumer) {
        consumers += consumer
    }

    override fun unregister(consumer: ToastManager.ToastConsumer) {
        // Removes only the first matching entry, so a consumer registered twice stays registered
        // once.
        consumers -= consumer
    }

    override fun show(toast: ToastHost.Toast) {
        val list = consumers.toList()
        for (consumer in list.asReversed()) {
            if (consumer.canHandleToast(toast)) {
                consumer.showToast(toast)
                return
            }
        }
        exceptionLogger.log(UnconsumedToastException(toast))
    }

}
