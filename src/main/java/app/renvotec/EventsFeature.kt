/*
 * Declares the contract of the events feature. Its state moves between Loading, Loaded and
 * FailedToLoad. It accepts filter-driven actions, such as showing a segment's events or
 * subscribing to updates for a set of event ids, and it emits messages when events start and
 * finish loading.
 */
package app.renvotec

import app.feature.state.Feature
import pm.tech.block.integrated.top_sports_widget.events.network.RenvoTecEventResultResponse

interface EventsFeature : Feature<EventsFeature.FiltersAction, EventsFeature.EventsState, EventsFeature.EventsMessage> {
    sealed interface EventsState {

        data object Loading : EventsState

        data class Loaded(
            val sportId: String,
            val currEvents: List<RenvoTecEventResultResponse>,
            val previousEvents: List<RenvoTecEventResultResponse>?
        ) : EventsState {

            /**
             * Indexes only currEvents, not previousEvents, and is computed once when each Loaded
             * instance is constructed. When two responses hold the same id, the later response
             * wins: an event e1 present in responses 0 and 1 maps to the event from response 1.
             */
            val eventsById: Map<String, RenvoTecEventResultResponse.Event> = run {
                val result = mutableMapOf<String, RenvoTecEventResultResponse.Event>()

                currEvents.forEach { eventsResponse ->
                    eventsResponse.events.forEach { event ->
                        result[event.id] = event
                    }
                }
                result
            }
        }

        data object FailedToLoad : EventsState
    }

    sealed interface FiltersAction {

        data object FiltersLoading : FiltersAction

        data object FailedToLoadFilters : FiltersAction

        data class ShowEvents(val segmentId: String, val sportId: String) : FiltersAction

        data class SubscribeOnEventsUpdate(val eventsIds: Set<String>) : FiltersAction
    }

    sealed interface EventsMessage {
        data object OnEventsLoading : EventsMessage

        data object OnEventsLoaded : EventsMessage
    }
}
