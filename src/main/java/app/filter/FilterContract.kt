/*
 * Declares the filter feature's contract: the states it shows, the events it emits and the actions
 * it accepts, bound as Feature's type parameters. Each state carries the segment and sport
 * selections, and sports have their own loading status inside a loaded state.
 */
package app.filter

import app.feature.state.Feature

interface FilterContract : Feature<FilterContract.Action, FilterContract.State, FilterContract.Event> {
    sealed interface State {
        val selectedSegmentId: String?
        val selectedSportId: String?

        data class Loading(
            override val selectedSegmentId: String?,
            override val selectedSportId: String?,
        ) : State

        /**
         * Only this state makes the segment id non-null, so a segment is always chosen once
         * segments are present, while the sport may still be unselected.
         */
        data class Loaded(
            override val selectedSegmentId: String,
            override val selectedSportId: String?,
            val sports: Sports,
            val segments: List<Segment>,
        ) : State

        data class Error(
            override val selectedSegmentId: String?,
            override val selectedSportId: String?,
        ) : State

        data class Segment(
            val id: String,
            val translation: String,
            val isHighlighted: Boolean,
        )

        /**
         * Sports load apart from segments, so a Loaded state can hold sports that are still
         * loading or have failed.
         */
        sealed interface Sports {
            data class Loaded(
                val items: List<Item>,
            ): Sports {

                data class Item(
                    val id: String,
                    val iconRelativePath: String,
                    val translation: String,
                )
            }

            data object Loading : Sports
            data object Error : Sports

        }
    }

    sealed interface Event {
        data object OnFiltersLoading : Event
        data object OnFiltersError : Event
        /**
         * This event needs both ids non-null, so it can be built only once a sport is chosen as
         * well.
         */
        data class OnFilterSelected(val segmentId: String, val sportId: String) : Event
    }

    sealed interface Action {
        data object Reload : Action
        data class SegmentSelected(val segmentId: String) : Action
        data class SportSelected(val sportId: String) : Action
    }

}
