package lobby.filters

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface LobbyFiltersView :
    EventSink<LobbyFiltersView.LobbyFiltersViewAction>,
    EventSinkFactory<LobbyFiltersView.LobbyFiltersViewAction> {
    sealed interface LobbyFiltersViewAction {
        data class SportClicked(val sportId: String) : LobbyFiltersViewAction

        data class SegmentClicked(val segmentId: String) : LobbyFiltersViewAction
    }

    data class ViewState(
        val sports: SportListState,
        val segments: SegmentListState,
    ) {
        /**
         * Only Hide counts as hidden; Loading still reserves the sports row.
         */
        val isSportsHidden
            get() = sports is SportListState.Hide

        sealed interface SportListState {
            data class Loaded(val items: List<Item>) : SportListState

            data object Loading : SportListState

            data object Hide : SportListState

            /**
             * Icon is nullable, so an item may be shown without an image.
             */
            data class Item(
                val id: String,
                val name: String,
                val icon: ImageSource?,
                val isSelected: Boolean,
            )
        }

        /**
         * Same Loaded, Loading and Hide shape as the sport list, so each list can be hidden or
         * loading independently.
         */
        sealed interface SegmentListState {
            data class Loaded(val items: List<Item>) : SegmentListState

            data object Loading : SegmentListState

            data object Hide : SegmentListState

            data class Item(
                val id: String,
                val text: String,
                val isSelected: Boolean,
            )
        }
    }
}
