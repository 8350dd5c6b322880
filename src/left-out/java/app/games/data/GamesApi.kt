package app.games.data

import Zk.f_2
import Zk.t_2
import Zk.u_2
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface GamesApi {
    /**
     * The channel query parameter is "mobile" unless a caller passes another value.
     */
    @f_2("api/v1/casino/categories/games")
    suspend fun getGamesByCategories(
        @u_2 params: Map<String, Any>,
        @t_2("channel") channel: String = "mobile",
    ): MwResult<GamesResponse, NetworkError<Unit>>

}
