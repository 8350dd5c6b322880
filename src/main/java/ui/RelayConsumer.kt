/*
 * Lets producers push values through a callback relay to subscribers that receive them through the
 * Consumer interface.
 */
package ui

import cancellation.CallbackRegistry
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory

open class RelayConsumer<T : Any?> : EventSinkFactory<T> {

    private val relay = CallbackRegistry<T>()

    /**
     * pushEvent, invoke and notifyWakeup all call this method, so an override of push changes each
     * of them.
     */
    open fun push(value: @UnsafeVariance T) {
        relay.fire(value)
    }

    fun pushEvent(value: @UnsafeVariance T) = push(value)

    operator fun invoke(value: @UnsafeVariance T) = push(value)

    fun notifyWakeup(value: @UnsafeVariance T) = push(value)

    override fun subscribe(consumer: Consumer<T>): Cancellable =
        relay.addCallback { value ->
            consumer.accept(value)
        }
}
