/*
 * Declares the types the league events feature is built on: the actions it takes in, the states it
 * holds and the one-off events it emits. While events are shown, it is in the Loaded state, whose
 * Status says whether more pages can be requested.
 */
package pm.tech.block.sports_league_events

import app.feature.state.Feature
import pm.tech.block.sports_league_events.api.JalsaTroResponse

interface JalsaTroFeature : Feature<JalsaTroFeature.Action, JalsaTroFeature.State, JalsaTroFeature.Event> {

    sealed interface State {

        data object Loading : State

        data object Error : State

        /**
         * The list of current items drives everything here; previousEvents may be null. The
         * eventsById map is declared in the body, so it is built once at construction and is not
         * part of equals, hashCode or copy. On duplicate event ids, associateBy keeps the last
         * one.
         */
        data class Loaded(
            val currEvents: List<JalsaTroResponse.Item>,
            val previousEvents: List<JalsaTroResponse.Item>?,
            val status: Status
        ) : State {

            sealed interface Status {
                /**
                 * After an error more can be requested again, and Finish never allows it;
                 * InProgress(isProcessing = false) gives true, InProgress(isProcessing = true)
                 * gives false.
                 */
                val canLoadMore: Boolean
                    get() = when (this) {
                        is InProgress -> !isProcessing
                        is Error -> true
                        is Finish -> false
                    }

                val isInProgress: Boolean
                    get() = when (this) {
                        is InProgress -> true
                        is Error, is Finish -> false
                    }

                data object Finish : Status

                data object Error : Status

                data class InProgress(val isProcessing: Boolean) : Status
            }

            // Events of all current items, keyed by event id
            val eventsById: Map<String, JalsaTroResponse.Item.Event> =
                currEvents.flatMap { it.events }.associateBy { it.id }

        }
    }

    sealed interface Action {

        data object LoadMoreEvents : Action

        data object ReloadEvents : Action

        /**
         * The ids are a Set, so the same event id can appear only once per subscription.
         */
        data class SubscribeOnEventsUpdate(val eventsIds: Set<String>) : Action
    }

    sealed interface Event {

        data object OnInitialEventsLoading : Event

        data object OnInitialEventsLoadingError : Event

        data object OnNextEventsLoadingError : Event

        /**
         * tournamentName is null when no tournament applies.
         */
        data class OnEventsLoaded(
            val sportName: String,
            val tournamentName: String?
        ) : Event
    }
}
