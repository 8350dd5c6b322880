/*
 * Defines a feature that accepts one toggle action and reports either an initial state or a loaded
 * game with its favourite flag.
 */
package app.games.favourites

import app.feature.state.Feature
import games.Game

interface FavouriteFeature : Feature<FavouriteFeature.FavouriteAction, FavouriteFeature.State, Nothing> {

    sealed interface State {
        val favourites: Set<String>?

        data class Initial(override val favourites: Set<String>? = null) : State
        /**
         * Only this state carries a game, so the header shows its content only after loading.
         */
        data class Loaded(
            val game: Game,
            val isFavorite: Boolean?,
            override val favourites: Set<String>?
        ) : State
    }

    sealed interface FavouriteAction {
        data object ChangeFavourite : FavouriteAction
    }
}
