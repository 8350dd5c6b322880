package ui

/**
 * Makes the relay a view pushes its events into; the presenter subscribes to it through the view.
 */
object EventsDelegateFactory {

    fun <T> create(): RelayConsumer<T> = RelayConsumer()

    operator fun <T> invoke(): RelayConsumer<T> = create()
}

fun <T> createEventsDelegate(): RelayConsumer<T> = EventsDelegateFactory.create()
