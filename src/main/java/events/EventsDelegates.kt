package events

import ui.RelayConsumer
import ui.createEventsDelegate as newEventsDelegate

/** A new relay for a view's events, as ui.createEventsDelegate makes it. */
fun <T> createEventsDelegate(): RelayConsumer<T> = newEventsDelegate()

/** A new relay for a view's events, as ui.createEventsDelegate makes it. */
fun <T> defaultEventsDelegate(): RelayConsumer<T> = newEventsDelegate()

/** A new relay for a view's events, as ui.createEventsDelegate makes it. */
fun <T> generateEventsDelegate(): RelayConsumer<T> = newEventsDelegate()
