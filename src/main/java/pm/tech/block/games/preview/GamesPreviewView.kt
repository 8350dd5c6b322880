/*
 * Describes a games preview block as a contract: the view takes `State` values through `EventSink`
 * and hands out user `Event`s through `EventSinkFactory`. `State` is one of `Loading`, `Loaded` or
 * `Hidden`. `Loading` and `Loaded` carry the same four fields, and `Hidden` carries none. Two of
 * the three events identify a game by its id.
 */
package pm.tech.block.games.preview

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.gamecard.GameCardState
import app.gamecard.GamesLayout
import app.image.ImageSource

interface GamesPreviewView : EventSink<GamesPreviewView.State>, EventSinkFactory<GamesPreviewView.Event> {
    sealed interface State {

        /**
         * This is nullable, yet `Hidden` throws when it is read, so callers must rule out `Hidden`
         * before reading any field.
         */
        val title: String?

        val viewAllButton: Loading.ViewAllButton?

        val games: ItemList<GameCardState>

        val layout: GamesLayout

        data class Loading(
            override val title: String?,
            override val viewAllButton: ViewAllButton?,
            override val games: ItemList<GameCardState>,
            override val layout: GamesLayout
        ) : State {
            /**
             * `Loaded` and the shared `State` property also use this type through
             * `Loading.ViewAllButton`.
             */
            data class ViewAllButton(
                val title: String,
                val icon: ImageSource
            )
        }

        data class Loaded(
            override val title: String?,
            override val viewAllButton: Loading.ViewAllButton?,
            override val games: ItemList<GameCardState>,
            override val layout: GamesLayout
        ) : State

        /**
         * Each getter calls `error()`, which throws `IllegalStateException`, so reading any field
         * of this state fails at runtime.
         */
        data object Hidden : State {
            override val viewAllButton: Loading.ViewAllButton
                get() = error("Hidden state does not have a viewAllButton")

            override val layout: GamesLayout
                get() = error("Hidden state does not have layout")

            override val games: ItemList<GameCardState>
                get() = error("Hidden state does not have games")

            override val title: String?
                get() = error("Hidden state does not have a title")
        }
    }

    sealed interface Event {
        data object OnViewAllClicked : Event

        /**
         * The `gameId` comes from the card that was tapped.
         */
        data class OnFavouriteClicked(val gameId: String) : Event

        data class OnGameCardClicked(val gameId: String) : Event
    }
}
