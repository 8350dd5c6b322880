/*
 * Defines the contract between presenter and view: the view consumes State values and produces
 * Event values. Both Loading and Loaded carry a title, Loaded adds the wins as an immutable list,
 * and Error carries no data.
 */
package pm.tech.block.games.latest_wins

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface GartaRoView : EventSink<GartaRoView.State>, EventSinkFactory<GartaRoView.Event> {
    sealed class State {
        data class Loading(val title: String) : State()
        data class Loaded(val title: String, val wins: ItemList<GartaRoFeature.LoadState.LoadedState.LatestWin>) : State()
        data object Error : State()
    }

    sealed class Event {
        /**
         * The clicked win's game link is carried as a plain string.
         */
        data class LastWinClicked(val gameLink: String) : Event()
        data object UserInteractionStarted : Event()
        data object UserInteractionStopped : Event()
    }
}
