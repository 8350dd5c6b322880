/*
 * Defines the feature contract the swimlane presenter consumes: it accepts reload and
 * favourite-toggle actions and exposes a loading, loaded or error state, with `Nothing` as the
 * third type argument. Every state carries an optional favourites set, so it can survive moves
 * between states.
 */
package pm.tech.block.integrated.games.games_swimlane

import app.feature.state.Feature
import games.Game

interface GamesSwimlaneContract : Feature<GamesSwimlaneContract.Action, GamesSwimlaneContract.State, Nothing> {

    abstract class Base

    /**
     * Every variant defaults `favourites` to null.
     */
    sealed interface State {

        val favourites: Set<String>?

        data class Loading(override val favourites: Set<String>? = null) : State
        data class Loaded(
            val games: List<Item>,
            override val favourites: Set<String>? = null
        ) : State {

            data class Item(
                val game: Game,
                val favouriteState: FavouriteState,
            ) {
                /**
                 * `Disabled` means the item shows no favourite control, and `Enabled` carries the
                 * current flag.
                 */
                sealed interface FavouriteState {
                    data object Disabled : FavouriteState
                    data class Enabled(val isFavourite: Boolean) : FavouriteState
                }
            }
        }

        data class Error(override val favourites: Set<String>? = null) : State
    }

    sealed interface Action {
        /**
         * `isForced` separates a forced reload from a normal one.
         */
        data class Reload(val isForced: Boolean) : Action
        /**
         * Names the game whose favourite flag is to change.
         */
        data class ChangeFavourite(val gameId: String) : Action
    }
}
