/*
 * Declares the action, event and state types that the lobby's sport and segment filter Feature
 * consumes and exposes. Actions ask for a reload or carry the id of a picked sport or segment.
 * Events report an error, a selection, or a loading phase with a prediction of whether leagues or
 * events come next. Every state keeps the selected sport and segment ids. The loaded state also
 * holds the sports list and a nested segments state that can be loading, failed or loaded on its
 * own.
 */
package lobby.filters

import app.feature.state.Feature
import pm.tech.block.sports_lobby.filters.data.SportResponse

/**
 * Model of the dual filter: leagues and segments lists.
 * Allows to select either a sport item (then it loads leagues associated with that sport)
 * or a segment item (then it loads events of the selected sport)
 */
interface LobbyFiltersFeature : Feature<
    LobbyFiltersFeature.LobbyFiltersAction,
    LobbyFiltersFeature.LobbyFiltersState,
    LobbyFiltersFeature.LobbyFiltersEvent,
    > {

    /**
     * This interface is not sealed, so a when over actions needs an else branch, and other code
     * may add further action types.
     */
    interface LobbyFiltersAction {
        data object ReloadAction : LobbyFiltersAction

        data class SportSelectedAction(val sportId: String) : LobbyFiltersAction

        data class SegmentSelectedAction(val segmentId: String) : LobbyFiltersAction
    }

    sealed interface LobbyFiltersEvent {
        data object OnFiltersError : LobbyFiltersEvent

        data class OnLeaguesSelected(val sportId: String) : LobbyFiltersEvent

        data class OnSegmentSelected(
            val sportId: String,
            val segmentId: String,
        ) : LobbyFiltersEvent

        data class OnFiltersLoading(val prediction: Prediction) : LobbyFiltersEvent {
            enum class Prediction {
                LEAGUES,
                EVENTS,
            }
        }
    }

    /**
     * sportId is nullable in the loading and error states, but LoadedState narrows it to a
     * non-null String, so a loaded state always has a sport.
     */
    sealed interface LobbyFiltersState {
        val sportId: String?
        val selectedSegmentId: String?

        data class LoadingState(
            override val sportId: String?,
            override val selectedSegmentId: String?,
        ) : LobbyFiltersState

        data class ErrorState(
            override val sportId: String?,
            override val selectedSegmentId: String?,
        ) : LobbyFiltersState

        data class LoadedState(
            override val sportId: String,
            override val selectedSegmentId: String?,
            val sports: List<SportResponse>,
            val segmentsState: SegmentsState,
        ) : LobbyFiltersState {
            /**
             * These are aliases that return the same values as sportId and segmentsState.
             */
            val selectedSportId: String get() = sportId
            val segments: SegmentsState get() = segmentsState
        }

        sealed interface SegmentsState {
            data object LoadingSegmentsState : SegmentsState

            data object SegmentsErrorState : SegmentsState

            data class LoadedSegmentsState(val items: List<SegmentItem>) : SegmentsState

            sealed interface SegmentItem {
                val id: String

                data object LeaguesSegmentItem : SegmentItem {
                    /**
                     * Computed once, when the singleton is initialized, from the "leagues" prefix
                     * plus this object's hashCode; named items instead take their id from the
                     * caller.
                     */
                    override val id: String = "leagues${hashCode()}"
                }

                data class NamedSegmentItem(
                    override val id: String,
                    val title: String,
                ) : SegmentItem {
                    /**
                     * Alias that returns title.
                     */
                    val name: String get() = title
                }
            }
        }
    }
}
