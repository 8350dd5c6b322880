/*
 * Declares a Retrofit interface with two suspend GET calls against casino endpoints: one reads a
 * game's launch type, the other launches a game for a product type, launch type and id, returning
 * the game and its URL. Each call yields an MwResult whose failure side is a NetworkError with no
 * body.
 */
package pm.tech.block.games.launch

import retrofit2.http.GET
import retrofit2.http.Path
import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface GameLaunchApi {

    @Serializable
    data class GameLaunchResponse(val game: GameResponse, val gameUrl: String)

    /**
     * Models only the launchType inside the nested game object of the info response.
     */
    @Serializable
    data class GameInfoResponse(
        val game: Metadata,
    ) {
        @Serializable
        data class Metadata(
            val launchType: String,
        )
    }

    /**
     * Each {name} in the path matches an Path argument name below, so keep the spellings identical
     * when renaming.
     */
    @GET("/api/v1/casino/launch/{productType}/{launchType}/{gameId}")
    suspend fun launchGame(
        @Path("productType") productType: String,
        @Path("launchType") launchType: String,
        @Path("gameId") gameId: String,
    ): MwResult<GameLaunchResponse, NetworkError<Unit>>

    /**
     * Unlike the launch call, productType here comes before the games segment.
     */
    @GET("/api/v1/casino/{productType}/games/{gameId}/info")
    suspend fun getGameInfo(
        @Path("productType") productType: String,
        @Path("gameId") gameId: String,
    ): MwResult<GameInfoResponse, NetworkError<Unit>>
}
