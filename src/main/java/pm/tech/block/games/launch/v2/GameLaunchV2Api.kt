/*
 * Retrofit API that fetches a casino game launch. The three path values are substituted into the
 * URL template, and the response pairs the game with its launch URL.
 */
package pm.tech.block.games.launch.v2

import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path

internal interface GameLaunchV2Api {
    /**
     * The result holds either the decoded response or a NetworkError whose error body type is
     * Unit.
     */
    @GET("/api/v1/casino/launch/{productType}/{launchType}/{gameId}")
    suspend fun fetchLaunch(@Path("productType") productType: String, @Path("launchType") launchType: String, @Path("gameId")  gameId: String): MwResult<GameLaunchResponse, NetworkError<Unit>>

    @Serializable
    data class GameLaunchResponse(val game: GameResponse, val gameUrl: String)
}
