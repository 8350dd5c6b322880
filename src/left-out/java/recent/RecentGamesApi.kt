package recent

import Zk.f_2
import Zk.t_2

import kotlin.Unit

import pm.tech.block.subs.games_basic.recent.data.RecentGamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface RecentGamesApi {
    /**
     * The error side is NetworkError<Unit>, so a failure carries no typed error body.
     */
    @f_2("api/v1/casino/games/recent")
    suspend fun fetchRecentGames(
        @t_2("limit_games") limit: Int,
        @t_2("product_type") productType: String,
        @t_2("compute_favorites") computeFavorites: Boolean,
    ): MwResult<RecentGamesResponse, NetworkError<Unit>>
}
