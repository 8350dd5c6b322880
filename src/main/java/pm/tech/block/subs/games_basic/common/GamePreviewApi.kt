package pm.tech.block.subs.games_basic.common

import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path

interface GamePreviewApi {

    /**
     * What the preview sheet shows of one game: the game itself and the bonuses it takes part in.
     * An unknown game is an HttpError with code 404.
     */
    @GET("/api/v1/casino/{productType}/games/{gameId}/info")
    suspend fun getGameInfo(
        @Path("productType") productType: String,
        @Path("gameId") gameId: String,
    ): MwResult<GameInfoResponse, NetworkError<Unit>>

    @Serializable
    data class GameInfoResponse(
        val game: Game,
        val bonus: Bonus? = null,
    )

    @Serializable
    data class Game(
        val providerId: String,
        val title: String,
        val providerTitle: String,
        val name: String,
        val imageUrl: String? = null,
        val image: String? = null,
        val altImageUrl: String? = null,
        val isDemoAvailable: Boolean = false,
        val launchType: String,
    )

    /**
     * jalmeLin is present only while the player wagers a bonus; cashbackInfo only where cashback
     * runs.
     */
    @Serializable
    data class Bonus(
        val jalmeLin: Bravotra? = null,
        val cashbackInfo: CashbackInfo? = null,
    ) {
        /**
         * Percent of a stake on this game that counts towards the wagering target.
         */
        @Serializable
        data class Bravotra(
            val gameContributionFactor: Int,
        )

        @Serializable
        data class CashbackInfo(
            val active: Boolean,
            val gameAvailableForCollecting: Boolean,
        )
    }
}
