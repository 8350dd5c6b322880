/*
 * Declares the contract of the search-events feature: the Actions it accepts and the SearchState
 * and EventsState types it is parameterised with through Feature. SearchState moves from Idle to
 * Loading and then to a failed, not-found or loaded case, and the loaded case nests its own
 * per-sport result state.
 */
package app.events.ui

import app.feature.state.Feature
import pm.tech.block.sports_search.events.api.SearchEventsResultResponse

interface SearchEventsFeature : Feature<SearchEventsFeature.Action, SearchEventsFeature.SearchState, SearchEventsFeature.EventsState> {

    sealed interface Action {

        data object Reload : Action

        /**
         * A Set, so duplicate event ids collapse into one entry.
         */
        data class SubscribeOnEventsUpdate(val eventsIds: Set<String>): Action

        data class ShowEvents(val query: String) : Action

        data object HideEvents : Action

        data class SelectSport(val index: Int) : Action
    }

    sealed interface SearchState {

        val query : String

        /**
         * Idle still exposes query, giving it as an empty string so any SearchState can be read
         * uniformly.
         */
        data object Idle : SearchState {

            private const val EMPTY_QUERY = ""

            override val query: String = EMPTY_QUERY
        }

        data class Loading(override val query: String) : SearchState

        data class SearchFailedToLoad(override val query: String) : SearchState

        data class SearchNotFound(override val query: String): SearchState

        /**
         * Two levels of loading: the sports list is already loaded here, while result can still be
         * Loading or Failed for the selected sport.
         */
        data class SearchLoaded(
            override val query: String,
            val selectedSportId: String,
            val sports: List<Sport>,
            val result: SearchResult
        ): SearchState {

            sealed interface SearchResult {

                data object Loading: SearchResult

                data object Failed: SearchResult

                /**
                 * eventsById is computed once at construction and, being outside the constructor,
                 * is not part of equals or copy; associateBy keeps the last event per id, so if
                 * two current batches both hold id e1 the map has one entry, taken from the later
                 * batch.
                 */
                data class Loaded(
                    val currEvents: List<SearchEventsResultResponse>,
                    val previousEvents: List<SearchEventsResultResponse>?
                ): SearchResult {

                    // Events of all current batches, keyed by event id
                    val eventsById: Map<String, SearchEventsResultResponse.Event> =
                        currEvents
                            .flatMap { it.events }
                            .associateBy { it.id }
                }
            }

            data class Sport(
                val id: String,
                val name: String,
                val eventsBatch: List<String>
            )
        }
    }

    sealed interface EventsState {
        data object EventsLoading : EventsState
        data object EventsLoaded : EventsState
    }
}
