/*
 * Defines the view contract for the lobby filters. It is an EventSink of LobbyFiltersViewState and
 * an EventSinkFactory of LobbyFiltersViewAction, and clicks come back as actions carrying the
 * clicked item's id. The view state pairs a sports list state with a segments list state. Each can
 * be loaded with items, loading or hidden, and each item has an id, a display name and a selection
 * flag.
 */
package lobby.filters

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface LobbyFiltersView :
    EventSink<LobbyFiltersView.LobbyFiltersViewState>,
    EventSinkFactory<LobbyFiltersView.LobbyFiltersViewAction> {
    sealed interface LobbyFiltersViewAction {
        data class SportClickedAction(val sportId: String) : LobbyFiltersViewAction

        data class SegmentClickedAction(val segmentId: String) : LobbyFiltersViewAction
    }

    data class LobbyFiltersViewState(
        val sports: SportListState,
        val segments: SegmentListState,
    ) {
        /**
         * Depends only on the sports state, so hidden segments alongside shown sports still give
         * false.
         */
        val hidden
            get() = sports is SportListState.HideSports

        sealed interface SportListState {
            data class LoadedSports(val sports: List<SportListItem>) : SportListState

            data object LoadingSports : SportListState

            data object HideSports : SportListState

            data class SportListItem(
                val id: String,
                val name: String,
                val icon: ImageSource?,
                val isSelected: Boolean,
            ) {
                /**
                 * Aliases that return name and isSelected unchanged.
                 */
                val label: String get() = name
                val selected: Boolean get() = isSelected
            }
        }

        sealed interface SegmentListState {
            data class LoadedSegments(val segments: List<SegmentListItem>) : SegmentListState

            data object LoadingSegments : SegmentListState

            data object HideSegments : SegmentListState

            data class SegmentListItem(
                val id: String,
                val name: String,
                val isSelected: Boolean,
            ) {
                /**
                 * Same aliases as on sport items, returning name and isSelected.
                 */
                val label: String get() = name
                val selected: Boolean get() = isSelected
            }
        }
    }
}
