/*
 * Describes a tournament list screen as data: the contract takes State values through EventSink
 * and is tied to Event values through EventSinkFactory. State is loading, loaded or an error, and
 * Event covers reload and tournament or group clicks.
 */
package app.tournament

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface TournamentScreenContract : EventSink<TournamentScreenContract.State>, EventSinkFactory<TournamentScreenContract.Event> {
    sealed interface Event {
        sealed interface ReloadEvent : Event {
            data object OnReloadClick : ReloadEvent
        }

        data class TournamentClicked(val tournamentId: String) : Event
        data class TournamentGroupClicked(val groupId: String) : Event
    }

    sealed interface State {
        /**
         * sideEffectEvent only accepts a ReloadEvent, and null means no event is attached to the
         * error.
         */
        data class ErrorState(
            val type: ErrorType,
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
            val sideEffectEvent: Event.ReloadEvent?
        ) : State {
            enum class ErrorType {
                /**
                 * EMPTY_RESULT keeps a load with nothing in it apart from a failed load.
                 */
                EMPTY_RESULT, ERROR
            }
        }

        /**
         * topLeagues is nullable, so the top leagues section can be absent while groups are
         * present.
         */
        data class LoadedState(
            val topLeagues: TopLeagues?,
            val tournamentGroups: ItemList<TournamentGroupItem>
        ) : State {
            data class TopLeagues(
                val title: String,
                val tournaments: ItemList<TournamentItem>
            )

            data class TournamentItem(
                val id: String,
                val title: String,
                val image: ImageSource?
            ) {
                /**
                 * name and icon just return title and image, and are outside the constructor, so
                 * equals and copy ignore them.
                 */
                val name: String get() = title
                val icon: ImageSource? get() = image
            }

            /**
             * isExpanded is part of the item's data, so a changed expansion needs a new instance.
             */
            data class TournamentGroupItem(
                val id: String,
                val title: String,
                val tournaments: ItemList<TournamentItem>,
                val isExpanded: Boolean,
                val image: ImageSource?
            ) {
                val name: String get() = title
                val icon: ImageSource? get() = image
            }
        }

        data object LoadingState : State
    }
}
