/*
 * Describes a game-launch feature's contract: state holds the game and product ids, an optional
 * launch mode and a content phase, and Reload is its one action.
 */
package pm.tech.block.games.launch

import app.feature.state.Feature

interface GameLaunchFeature : Feature<GameLaunchFeature.Action, GameLaunchFeature.State, Nothing> {

    data class State(
        val gameId: String,
        val productType: String,
        val content: Content,
        val launchMode: String? = null,
    ) {

        /**
         * Only Loaded carries data, namely the URL to open and the name used as the title.
         */
        sealed interface Content {
            data object Loading : Content
            data object Error : Content
            data class Loaded(val url: String, val gameName: String) : Content
        }
    }

    sealed interface Action {
        data object Reload : Action
    }
}
