/*
 * Defines what the events view exchanges with its state holder: user intents go in (retry, outcome
 * click and event click), and one of three view states (Loading, Loaded or Error) comes out.
 */
package app.events.ui

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.torteza.SportEventDescription
import app.ui.model.ListItem
import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList

interface EventsContract : EventSink<EventsContract.ViewState>, EventSinkFactory<EventsContract.UserIntent> {
    sealed interface UserIntent {

        /**
         * Retry is its own sealed branch, so Error can only carry a retry intent as its side
         * effect.
         */
        sealed interface RetryIntent : UserIntent {
            data object OnRetryClick : RetryIntent
        }

        data class OutcomeClicked(val outcomeId: ListItem.Outcome.Id) : UserIntent

        data class EventClicked(val eventId: String) : UserIntent
    }

    sealed interface ViewState {
        data class Loading(
            val showCompetitorsImages: Boolean
        ) : ViewState

        data class Loaded(
            val moreBetsTitle: String,
            val events: ImmutableList<SportEventDescription>
        ) : ViewState

        /**
         * sideEffectEvent and button are nullable, so an error may show no retry action or button
         * at all.
         */
        data class Error(
            val type: ErrorType,
            val title: String,
            val message: String,
            val sideEffectEvent: UserIntent.RetryIntent?,
            val button: ButtonEntity?
        ) : ViewState {

            enum class ErrorType {
                EMPTY_RESULT,
                UNKNOWN
            }
        }
    }
}
