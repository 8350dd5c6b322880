package state

import cancellation.Cancellable

/**
 * A source of values that calls each subscribed callback with every value it sends.
 */
interface EventStream<out T> {
    fun subscribe(callback: (T) -> Unit): Cancellable
}
