package app.renvotec

import app.renvotec.EventsFeature.EventsState

/** Runs [block] on a loaded state; other states are left alone. */
inline fun EventsState.whenLoaded(block: EventsState.Loaded.() -> Unit) {
    if (this is EventsState.Loaded) block()
}

/** The value [block] takes from a loaded state, or null in any other state. */
inline fun <T> EventsState.whenLoadedGetOrNull(block: EventsState.Loaded.() -> T): T? =
    (this as? EventsState.Loaded)?.block()

/** The state [block] makes of a loaded state; any other state stays as it is. */
inline fun EventsState.mutateWhenLoaded(block: EventsState.Loaded.() -> EventsState): EventsState =
    (this as? EventsState.Loaded)?.block() ?: this
