/*
 * Declares the contract of the sports events feature. It exposes State values, which are loading,
 * a loaded list of event descriptions, or an error, and it takes Action values from the UI. An
 * Error state may carry a SideEffect action next to its button entity.
 */
package lobby.events

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.torteza.SportEventDescription
import app.ui.model.ListItem
import bounty.button.ButtonEntity

interface SportsEventsFeature : EventSink<SportsEventsFeature.State>, EventSinkFactory<SportsEventsFeature.Action> {

    sealed interface State {

        data class Loading(
            val showCompetitorsImages: Boolean,
        ) : State

        data class Loaded(
            val moreBetsTitle: String,
            val events: ItemList<SportEventDescription>,
        ) : State

        /**
         * The type separates an empty result from a real failure, while the title, message and
         * button are shown either way.
         */
        data class Error(
            val type: ErrorType,
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
            val sideEffectEvent: Action.SideEffect?,
        ) : State {

            /**
             * EMPTY_RESULT covers a load with no events, and ERROR covers a failed load.
             */
            enum class ErrorType { EMPTY_RESULT, ERROR }
        }
    }

    sealed interface Action {

        data class OutcomeClicked(
            val outcomeId: ListItem.Outcome.Id,
        ) : Action

        data class EventClicked(
            val eventId: String,
        ) : Action

        /**
         * A Set, so repeated ids collapse.
         */
        data class OnVisibleEvents(
            val visibleEventsIds: Set<String>,
        ) : Action

        /**
         * SideEffect extends Action, so it can be dispatched like any action and also stored in
         * Error.sideEffectEvent.
         */
        sealed interface SideEffect : Action {

            /**
             * Retry is the only side effect defined here.
             */
            data object OnRetryClick : SideEffect
        }
    }
}
