/*
 * Defines the view-side contract of the events block. It covers the states a view renders, from a
 * loading placeholder through a list of sport event descriptions to an error card. It also covers
 * the user actions the view reports back, including event, outcome and view-all clicks, the set of
 * visible event ids, and retry.
 */
package app.renvotec

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.ui.model.ListItem.Outcome.Id
import app.torteza.SportEventDescription
import kotlinx.collections.immutable.ImmutableList

interface EventsFeatureApi : EventSink<EventsFeatureApi.EventsViewState>, EventSinkFactory<EventsFeatureApi.EventsViewAction> {
    sealed interface EventsViewState {

        data class Loading(val showCompetitorsImages: Boolean) : EventsViewState

        data class Loaded(
            val moreBetsTitle: String,
            val events: ImmutableList<SportEventDescription>,
            val viewAllBtn: String
        ) : EventsViewState

        /**
         * EMPTY_RESULT and ERROR share this shape. Because button and sideEffectEvent are
         * nullable, an error can be shown with no button and no retry action.
         */
        data class Error(
            val type: ErrorType,
            val title: String,
            val message: String,
            val button: String?,
            val sideEffectEvent: EventsViewAction.OnRetryAction?
        ) : EventsViewState {
            enum class ErrorType {
                EMPTY_RESULT,
                ERROR
            }
        }
    }

    sealed interface EventsViewAction {

        data class EventClicked(val eventId: String) : EventsViewAction

        data object ViewAllClicked : EventsViewAction

        data class OutcomeClicked(val outcomeId: Id) : EventsViewAction

        data class OnVisibleEvents(val visibleEventsIds: Set<String>) : EventsViewAction

        sealed interface OnRetryAction : EventsViewAction {

            data object OnRetryClick : OnRetryAction

        }
    }
}
