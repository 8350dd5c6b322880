/*
 * Declares the contract of a games list block: the state types it is given through EventSink and
 * the user actions it produces through EventSinkFactory. State is either an error, a loading
 * placeholder, or a loaded list. Each non-error state carries game cards, a card layout and a
 * pagination mode. Pagination is either unavailable or offers a load-more button with a hint and a
 * processing flag.
 */
package pm.tech.block.games.list

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.gamecard.GameCardState
import gamecard.GameCardLayout
import kotlinx.collections.immutable.ImmutableList

interface GamesList : EventSink<GamesList.GamesListState>, EventSinkFactory<GamesList.GamesListAction> {

    interface GamesListState {
        val games: ImmutableList<GameCardState>
        val layout: GameCardLayout
        val pagination: Pagination

        /**
         * Reading any property of this state throws IllegalStateException through error(), so
         * callers must check the state type before touching games, layout or pagination.
         */
        data object ErrorState : GamesListState {

            override val games: ImmutableList<GameCardState>
                get() = error("Hidden state does not have games")

            override val layout: GameCardLayout
                get() = error("Hidden state does not have layout")

            override val pagination: Pagination
                get() = error("Error state does not have pagination")
        }

        data class LoadingState(
            val title: String?,
            override val games: ImmutableList<GameCardState>,
            override val layout: GameCardLayout
        ) : GamesListState {

            /**
             * Pagination is fixed to Unavailable, so a loading list never offers a load-more
             * button.
             */
            override val pagination: Pagination
                get() = Pagination.Unavailable
        }

        data class LoadedState(
            override val pagination: Pagination,
            val title: String?,
            override val games: ImmutableList<GameCardState>,
            override val layout: GameCardLayout
        ) : GamesListState

        interface Pagination {

            val isProcessing: Boolean

            data object Unavailable : Pagination {

                /**
                 * Constant false, because with no paging there is never a page request in
                 * progress.
                 */
                override val isProcessing: Boolean
                    get() = false
            }

            data class Available(
                override val isProcessing: Boolean,
                val hint: String,
                val button: ButtonEntity
            ) : Pagination
        }
    }

    /**
     * Sealed, so a when over these actions is exhaustive without an else branch.
     */
    sealed interface GamesListAction {

        data object OnLoadMoreClicked : GamesListAction

        data class OnGameCardClicked(
            val gameId: String
        ) : GamesListAction

        data class OnFavouriteClicked(
            val gameId: String
        ) : GamesListAction
    }
}
