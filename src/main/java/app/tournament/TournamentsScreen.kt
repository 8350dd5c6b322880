/*
 * Defines the tournaments screen contract as a Feature typed by three nested sealed hierarchies:
 * UI events going in, the UI state shown, and commands for side effects. State is either loading,
 * loaded with grouped tournaments, or a failure.
 */
package app.tournament

import app.feature.state.Feature

interface TournamentsScreen : Feature<TournamentsScreen.UiEvent, TournamentsScreen.UiState, TournamentsScreen.Command> {

    sealed interface UiEvent {
        data object Reload : UiEvent
        data class TournamentClicked(val tournamentId: String) : UiEvent
        data class FiltersChanged(val sportId: String) : UiEvent
        data object FiltersLoading : UiEvent
        data object FiltersLoadingError : UiEvent
    }

    sealed interface UiState {
        data object Loading : UiState

        /**
         * topLeagues is nullable, so a loaded screen may have groups without a top-leagues
         * section.
         */
        data class Loaded(
            val topLeagues: TopLeagues?,
            val tournamentGroups: List<TournamentGroup>,
        ) : UiState {
            data class TopLeagues(val tournaments: List<Tournament>)
            data class TournamentGroup(val id: String, val name: String, val tournaments: List<Tournament>, val slugIcon: String?)
            data class Tournament(val id: String, val name: String, val slugIcon: String?)
        }

        sealed class Failure : UiState {
            data class NetworkError(val causedByParent: Boolean) : Failure()
            /**
             * An empty result counts as a Failure, not a Loaded state with no groups.
             */
            data object EmptyResult : Failure()
        }
    }

    sealed interface Command {
        data object RefreshFilters : Command
        /**
         * TournamentClicked carries only the tournament id, so whoever handles it must supply
         * sportId and segmentId.
         */
        data class NavigateToLeagues(
            val tournamentId: String,
            val sportId: String,
            val segmentId: String,
        ) : Command
    }
}
