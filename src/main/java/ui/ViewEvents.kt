package ui

/**
 * The events a view sends: [dispatch] passes each to the current subscribers.
 */
open class ViewEvents<T> : RelayConsumer<T>() {
    fun dispatch(event: T) = push(event)
}

fun <T> viewEvents(): ViewEvents<T> = ViewEvents()
