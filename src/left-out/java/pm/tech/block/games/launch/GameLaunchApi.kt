package pm.tech.block.games.launch

import Zk.f_2
import Zk.s_2
import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface GameLaunchApi {

    /**
     * Neither field has a default, so a response missing game or gameUrl fails to decode.
     */
    @Serializable
    data class GameLaunchResponse(val game: GameResponse, val gameUrl: String)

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
     * Each {name} in the path matches an s_2 argument name below, so keep the spellings identical
     * when renaming.
     */
    @f_2("/api/v1/casino/launch/{productType}/{launchType}/{gameId}")
    suspend fun launchGame(
        @s_2("productType") productType: String,
        @s_2("launchType") launchType: String,
        @s_2("gameId") gameId: String,
    ): MwResult<GameLaunchResponse, NetworkError<Unit>>

    @f_2("/api/v1/casino/{productType}/games/{gameId}/info")
    suspend fun getGameInfo(
        @s_2("productType") productType: String,
        @s_2("gameId") gameId: String,
    ): MwResult<GameInfoResponse, NetworkError<Unit>>
}
