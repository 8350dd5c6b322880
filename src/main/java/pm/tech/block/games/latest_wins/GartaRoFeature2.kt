package pm.tech.block.games.latest_wins

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface GartaRoFeature2 : EventSink<GartaRoFeature2.State>, EventSinkFactory<GartaRoFeature2.Intent2> {
    sealed class State {
        data class Loading(val title: String) : State()
        data class Loaded(val title: String, val gartaRo: ItemList<GartaRoFeature.LoadState.Loaded.LatestWin>) : State()
        /**
         * Unlike Loading and Loaded, Error carries no title.
         */
        data object Error : State()
    }

    sealed class Intent2 {
        data class LastWinClicked(val gameLink: String) : Intent2()
        /**
         * Sent in pairs, one when user interaction starts and one when it stops.
         */
        data object UserInteractionStarted : Intent2()
        data object UserInteractionStopped : Intent2()
    }
}
