package lobby.events

import pm.tech.block.sports_lobby.events.api.LobbyEventResultResponse

/** Runs [block] on a loaded state; other states are left alone. */
inline fun LobbyEventsFeature.State.whenLoaded(block: LobbyEventsFeature.State.Loaded.() -> Unit) {
    if (this is LobbyEventsFeature.State.Loaded) block()
}

/** The value [block] takes from a loaded state, or null in any other state. */
inline fun <T> LobbyEventsFeature.State.whenLoadedGetOrNull(block: LobbyEventsFeature.State.Loaded.() -> T): T? =
    (this as? LobbyEventsFeature.State.Loaded)?.block()

/** The state [block] makes of a loaded state; any other state stays as it is. */
inline fun LobbyEventsFeature.State.mutateWhenLoaded(
    block: LobbyEventsFeature.State.Loaded.() -> LobbyEventsFeature.State,
): LobbyEventsFeature.State = (this as? LobbyEventsFeature.State.Loaded)?.block() ?: this

/** The loaded events with their markets (and so their odds), by event id. */
val LobbyEventsFeature.State.Loaded.oddsByEventId: Map<String, LobbyEventResultResponse.Event>
    get() = eventsById
