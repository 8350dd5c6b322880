package app.tournament

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface TournamentScreenContract : EventSink<TournamentScreenContract.State>, EventSinkFactory<TournamentScreenContract.Event> {
    sealed interface Event {
        /**
         * Kept as its own sealed branch so Error.sideEffectEvent can accept only reload events,
         * never tournament or group clicks.
         */
        sealed interface ReloadEvent : Event {
            data object OnReloadClick : ReloadEvent
        }

        data class TournamentClicked(val tournamentId: String) : Event
        data class TournamentGroupClicked(val groupId: String) : Event
    }

    sealed interface State {
        /**
         * sideEffectEvent is null when the error carries no event to send.
         */
        data class Error(
            val type: ErrorType,
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
            val sideEffectEvent: Event.ReloadEvent?
        ) : State {
            enum class ErrorType {
                EMPTY_RESULT, ERROR
            }
        }

        /**
         * topLeagues is nullable, so a loaded screen can lack that section while still holding
         * tournamentGroups.
         */
        data class Loaded(
            val topLeagues: TopLeagues?,
            val tournamentGroups: ItemList<TournamentGroup>
        ) : State {
            data class TopLeagues(
                val title: String,
                val tournaments: ItemList<Tournament>
            )

            data class Tournament(
                val id: String,
                val name: String,
                val icon: ImageSource?
            )

            data class TournamentGroup(
                val id: String,
                val name: String,
                val tournaments: ItemList<Tournament>,
                val isExpanded: Boolean,
                val icon: ImageSource?
            )
        }

        data object Loading : State
    }
}
