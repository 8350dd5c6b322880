/*
 * Defines the contract of a games preview feature: it accepts Reload and ChangeFavourite actions
 * and publishes Loading, Loaded or Error states. Each state carries an optional set of favourite
 * strings, and Loaded pairs every game with a favourite state that is either Enabled with a flag
 * or Disabled.
 */
package pm.tech.block.games.preview

import app.feature.state.Feature
import games.Game

interface GamesPreview : Feature<GamesPreview.Action, GamesPreview.State, Nothing> {
    abstract class Base

    sealed interface State {
        val favourites: Set<String>?

        data class Loading(override val favourites: Set<String>? = null) : State

        data class Loaded(
            val games: List<Item>,
            override val favourites: Set<String>? = null
        ) : State {
            data class Item(val game: Game, val favouriteState: FavouriteState) {
                sealed interface FavouriteState {
                    data class Enabled(val isFavourite: Boolean) : FavouriteState
                    data object Disabled : FavouriteState
                }
            }
        }

        data class Error(override val favourites: Set<String>? = null) : State
    }

    sealed interface Action {
        data class Reload(val force: Boolean) : Action
        data class ChangeFavourite(val id: String) : Action
    }
}
