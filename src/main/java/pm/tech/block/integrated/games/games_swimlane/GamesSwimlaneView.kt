/*
 * Declares the contract for a games swimlane view. The interface combines an EventSink typed on
 * ViewState with an EventSinkFactory typed on ViewEvent. A state is either Loading or Loaded,
 * which carry the same title, button text, game list and layout, or Hidden, which carries no data.
 */
package pm.tech.block.integrated.games.games_swimlane

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.gamecard.GameCardState
import app.gamecard.GamesLayout

interface GamesSwimlaneView : EventSink<GamesSwimlaneView.ViewState>, EventSinkFactory<GamesSwimlaneView.ViewEvent> {
    /**
     * Title and viewAllButton are nullable, and the header leaves out whichever part is null.
     * Games and layout are required in every state except Hidden.
     */
    sealed interface ViewState {
        val title: String?
        val viewAllButton: String?
        val games: ItemList<GameCardState>
        val layout: GamesLayout

        data class Loading(
            override val title: String?,
            override val viewAllButton: String?,
            override val games: ItemList<GameCardState>,
            override val layout: GamesLayout
        ) : ViewState

        data class Loaded(
            override val title: String?,
            override val viewAllButton: String?,
            override val games: ItemList<GameCardState>,
            override val layout: GamesLayout
        ) : ViewState

        /**
         * Every property getter here throws IllegalStateException, so callers must check for
         * Hidden before reading any field of a ViewState.
         */
        data object Hidden : ViewState {
            override val title: String?
                get() = throw IllegalStateException("Hidden state does not have a title")
            override val viewAllButton: String?
                get() = throw IllegalStateException("Hidden state does not have a viewAllButton")
            override val games: ItemList<GameCardState>
                get() = throw IllegalStateException("Hidden state does not have games")
            override val layout: GamesLayout
                get() = throw IllegalStateException("Hidden state does not have layout")
        }
    }

    /**
     * Card and favourite events carry the id of the game that was tapped. View all carries
     * nothing.
     */
    sealed interface ViewEvent {
        data class OnGameCardClicked(val gameId: String) : ViewEvent
        data class OnFavouriteClicked(val gameId: String) : ViewEvent
        data object OnViewAllClicked : ViewEvent
    }
}
