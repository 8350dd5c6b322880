/*
 * Declares the states a league events list can take and the actions it accepts, and binds them as
 * type arguments to the sink and factory interfaces it extends. Loading, Loaded and Error are the
 * only States, and Error pairs its button with a SideEffect action.
 */
package pm.tech.block.sports_league_events

import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.torteza.SportEventDescription
import app.ui.model.ListItem
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface JalsaTroContract :
    EventSink<JalsaTroContract.State>,
    EventSinkFactory<JalsaTroContract.Action> {

    sealed interface State {
        data class Loading(
            val showCompetitorsImages: Boolean
        ) : State

        data class Loaded(
            val showCompetitorsImages: Boolean,
            val moreBetsTitle: String,
            val events: ItemList<SportEventDescription>,
            val isLoadingNext: Boolean,
        ) : State

        /**
         * Because sideEffectEvent is typed as a SideEffect, an error can only carry a retry or
         * view-all action, never an outcome or event click.
         */
        data class Error(
            val type: ErrorType,
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
            val sideEffectEvent: Action.SideEffect,
        ) : State {

            enum class ErrorType {
                EMPTY, ERROR
            }
        }
    }

    sealed interface Action {
        data class OutcomeClicked(
            val outcomeId: ListItem.Outcome.Id
        ) : Action

        data class EventClicked(
            val eventId: String
        ) : Action

        /**
         * A Set collapses duplicate ids, so reporting the same visible event twice yields one
         * entry.
         */
        data class OnVisibleEvents(
            val visibleEventsIds: Set<String>
        ) : Action

        data object OnLoadMore : Action

        /**
         * A SideEffect is itself an Action, so sideEffectEvent can go anywhere an Action is
         * accepted.
         */
        sealed interface SideEffect : Action {
            data object OnRetryClick : SideEffect
            data object OnViewAllClick : SideEffect
        }
    }
}
