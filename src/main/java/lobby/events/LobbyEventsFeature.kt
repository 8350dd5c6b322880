/*
 * Declares the contract of the lobby events feature: the actions it accepts, the states it exposes
 * and the load events it emits. Loaded carries the sport id, the current segments and an optional
 * previous list.
 */
package lobby.events

import app.feature.state.Feature
import pm.tech.block.sports_lobby.events.api.LobbyEventResultResponse

interface LobbyEventsFeature :
    Feature<LobbyEventsFeature.Action, LobbyEventsFeature.State, LobbyEventsFeature.EventsLoadEvent> {
    sealed interface State {

        data object Loading : State

        data object FailedToLoad : State

        data object Idle : State

        data class Loaded(
            val sportId: String,
            val currEvents: List<LobbyEventResultResponse>,
            val previousEvents: List<LobbyEventResultResponse>?,
        ) : State {
            /**
             * Flattens every segment's events into one lookup keyed by event id. associateBy keeps
             * the last event when two share an id. The map is built in the class body, so it is
             * left out of the data class equals and copy.
             */
            val eventsById: Map<String, LobbyEventResultResponse.Event> = currEvents
                .flatMap { it.events }
                .associateBy {
                    it.id
                }
        }

    }

    sealed interface Action {

        data object FiltersLoading : Action

        data class ShowEvents(
            val sportId: String,
            val segmentId: String,
        ) : Action

        data class SubscribeOnEventsUpdate(
            val eventsIds: Set<String>,
        ) : Action

        data object HideEvents : Action

        data object FailedToLoadFilters : Action
    }

    sealed interface EventsLoadEvent {

        data object OnEventsLoading : EventsLoadEvent

        data object OnEventsLoaded : EventsLoadEvent

    }
}
