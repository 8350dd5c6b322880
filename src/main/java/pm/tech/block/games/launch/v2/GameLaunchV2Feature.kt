/*
 * Holds the game launch state: the game id, product type, optional launch type and image, and
 * content that is loading, loaded with a URL and game name, or failed. Reload is the only intent
 * the feature accepts.
 */
package pm.tech.block.games.launch.v2

import app.feature.state.Feature

interface GameLaunchV2Feature : Feature<GameLaunchV2Feature.Intent2, GameLaunchV2Feature.State, Nothing> {

    data class State(
        val gameId: String,
        val productType: String,
        val content: Content,
        val launchType: String?,
        val imageUrl: String?
    ) {
        sealed interface Content {
            data object Loading : Content
            data class Loaded(val url: String, val gameName: String) : Content
            data object Error : Content
        }
    }

    sealed interface Intent2 {
        data object Reload : Intent2
    }
}
