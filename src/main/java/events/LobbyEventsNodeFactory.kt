package events

import lobby.events.LobbyEventsFeature
import lobby.filters.LobbyFiltersFeature

/** Makes the builder of the lobby's events section for a lobby's events and filters features. */
fun interface LobbyEventsNodeFactory {
    fun create(eventsFeature: LobbyEventsFeature, filtersFeature: LobbyFiltersFeature): LobbyEventsNodeBuilder
}
