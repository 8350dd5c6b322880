package events

import cashout.feature.EventsListCoordinator
import lobby.events.LobbyEventsFeatureFactory

/** Makes the lobby's events feature factory around the long polling of one lobby. */
fun interface LobbyEventsFeatureFactoryAssisted {
    fun create(longPolling: EventsListCoordinator): LobbyEventsFeatureFactory
}
